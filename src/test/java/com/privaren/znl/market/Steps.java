package com.privaren.znl.market;

import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.R;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Steps the market tests share: toolbar menus, list rows, picked photos. */
final class Steps {

    private Steps() {
    }

    /** Taps an item of the screen's toolbar menu. */
    static void menu(Activity screen, int item) {
        ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** The row of the list (a direct child) that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view with the id in the newest window that has one (a popup, a dialog or the screen). */
    static void tapInWindows(int id) {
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

    /** Picks a photo in the gallery of the picker popup that is open (the picker is started from the activity). */
    static void pickPhoto(Activity screen) {
        tapInWindows(R.id.gallery);
        picked(screen, "image/jpeg", "orchard.jpg");
    }

    /** Hands back a picked file of the type to the picker the screen started. */
    static void picked(Activity screen, String mimeType, String name) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, pickedFile(screen, mimeType, name));
        settle();
    }

    /** Taps the view under root that shows the text. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            tap(root);
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What PictureSelector hands back after a file was picked and compressed. */
    private static Intent pickedFile(Activity screen, String mimeType, String name) {
        File file = new File(screen.getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        media.setMimeType(mimeType);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        return PictureSelector.putIntentResult(picked);
    }
}
