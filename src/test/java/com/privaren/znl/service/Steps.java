package com.privaren.znl.service;

import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the seedling and service tests share: menus, list rows, popups, picked media. */
public final class Steps {

    private Steps() {
    }

    public static void menu(Activity screen, int item) {
        ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** The row of the list (a direct child) that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view with the id in the newest window that has one (a popup, a dialog or the screen). */
    public static void tapInWindows(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** The last request to start the screen for a result (the list of them is shared by all activities). */
    public static Intent request(Activity from, Class<?> screen) {
        Intent request = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent().getClassName().equals(screen.getName())) request = started.intent;
        }
        return request;
    }

    /** Answers the picker that was opened last (PictureSelector) with the media. */
    public static void picked(Activity screen, LocalMedia... media) {
        Intent request = request(screen, PictureSelectorActivity.class);
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (LocalMedia one : media) list.add(one);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        settle();
        try {
            Thread.sleep(850); // the picker refuses to open again within 800 ms of the last time
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the photo popup with the view, takes the gallery and picks a compressed photo. */
    public static void pickPhoto(Activity screen, View picker) {
        tap(picker);
        tapInWindows(R.id.gallery);
        picked(screen, photo(screen));
    }

    /** Picks a video; the screen copies ("compresses") it on a worker thread before it shows. */
    public static void pickVideo(Activity screen, BooleanSupplier shown) {
        picked(screen, video(screen));
        for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle();
        }
    }

    public static LocalMedia photo(Context context) {
        LocalMedia media = new LocalMedia();
        media.setPath(file(context, "leaf.jpg").getPath());
        media.setCompressed(true);
        media.setCompressPath(media.getPath());
        media.setMimeType("image/jpeg");
        return media;
    }

    public static LocalMedia video(Context context) {
        LocalMedia media = new LocalMedia();
        media.setPath(file(context, "orchard.mp4").getPath());
        media.setMimeType("video/mp4");
        return media;
    }

    /** A small file in the app's cache, as a camera or a recorder would leave it. */
    public static File file(Context context, String name) {
        File file = new File(context.getCacheDir(), System.nanoTime() + name);
        write(file);
        return file;
    }

    public static void write(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
