package com.privaren.znl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.privaren.znl.server.Store;
import com.privaren.znl.server.ZnlServer;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.view.dynamic.entity.MenuEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/** What the tests do as a user: open screens, let the server answer, read what shows. */
public final class Screens {

    private Screens() {
    }

    public static ZnlServer server() {
        try {
            return ZnlServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Store store() {
        return server().store();
    }

    /** Runs the steps while the server has no endpoint at that path, so its requests fail (HTTP 404). */
    @SuppressWarnings("unchecked")
    public static void failing(String path, Runnable steps) {
        try {
            Field field = ZnlServer.class.getDeclaredField("endpoints");
            field.setAccessible(true);
            Map<String, Object> endpoints = (Map<String, Object>) field.get(server());
            Object endpoint = endpoints.remove(path);
            try {
                steps.run();
            } finally {
                endpoints.put(path, endpoint);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen as a user would (the data file's member by default); gives that screen. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn_login);
        if (!login.isFinishing()) {
            throw new AssertionError("login refused for " + phone);
        }
        return login;
    }

    public static void logIn() {
        logIn("13800000001", "123456");
    }

    /** Logs the member in (password 123456) and forgets the screens the login started, for a test that opens its own. */
    public static void logInAs(String phone) {
        logIn(phone, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs the member in and opens the home that the login starts. */
    public static MainActivity home(String phone, String password) {
        return next(logIn(phone, password));
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets the server's answer be handled. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper until no request is in flight and every answer has been handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
            boolean busy = dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen, as a user who allowed what the app asks for, and lets its first requests be answered. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        allowPermissions();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller.get();
    }

    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Opens the screen the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** An intent with the given extras: name, value, name, value (texts and booleans). */
    public static Intent extras(Object... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                intent.putExtra((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                intent.putExtra((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return intent;
    }

    /** The intent the home grid builds for a key. */
    public static Intent gridKey(String key) {
        MenuEntity entity = new MenuEntity();
        entity.setShowType("app");
        entity.setUrl(key);
        return ActivityUtils.getIntents(RuntimeEnvironment.getApplication(), entity, new Intent());
    }

    /** Every text the screen shows, in order. */
    public static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The text of the screen's view. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The row of a list (a direct child) that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Taps the view and lets the server's answer be handled. */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Taps the view under root that shows the text (or the clickable view that holds it). */
    public static void tapText(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable()) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        if (found == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        tap(found);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps an item of a list or grid, with the view its adapter draws for it. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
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

    /** Taps an item of the screen's toolbar menu, which must be showing. */
    public static void menu(Activity screen, int item) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu();
        if (!menu.findItem(item).isVisible()) throw new AssertionError("menu item hidden");
        menu.performIdentifierAction(item, 0);
        settle();
    }

    /** Picks row i of the list dialog shown last (and confirms, where the dialog is a picker). */
    public static void choose(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildAt(i), i, i);
        if (dialog.isShowing() && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** Picks province, city, county and town in the region pickers that registration and the address dialog share. */
    public static void pickRegion(Activity screen, String province, String city, String county, String town) {
        click(screen, R.id.register3_select_province);
        choose(province);
        click(screen, R.id.register3_select_city);
        choose(city);
        click(screen, R.id.register3_select_county);
        choose(county);
        click(screen, R.id.register3_select_town);
        choose(town);
    }

    /** Picks the option of that text in the list dialog shown last, as choose(int) does. */
    public static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (option.equals(list.getAdapter().getItem(i))) {
                choose(i);
                return;
            }
        }
        throw new AssertionError(option + " is not offered");
    }

    /** Confirms the picker shown last with what it shows. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the pay-way popup of a confirm screen and picks a way in it. */
    public static void payWay(Activity confirm, int way) {
        click(confirm, R.id.pay_way_rl);
        tapInWindows(way);
    }

    /** Types the password into the pay-password dialog that is up and confirms it. */
    public static void payPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pay_pwd_edt)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A small file in the app's cache, as a camera, the gallery or a recorder leaves one. */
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

    /** A photo (.png, .jpg) or a video (.mp4) of that name as PictureSelector hands it back: a photo compressed, as it does. */
    public static LocalMedia media(Context context, String name) {
        LocalMedia media = new LocalMedia();
        media.setPath(file(context, name).getPath());
        if (name.endsWith(".mp4")) {
            media.setMimeType("video/mp4");
        } else {
            media.setCompressed(true);
            media.setCompressPath(media.getPath());
            media.setMimeType(name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        return media;
    }

    /** Answers the picker that was opened last (PictureSelector's gallery or camera) with the media. */
    public static void picked(Activity screen, LocalMedia... media) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        settle();
        try {
            Thread.sleep(850); // the picker refuses to open again within 800 ms of the last time
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Picks a video; the screen copies ("compresses") it on a worker thread, so this waits until it shows. */
    public static void pickVideo(Activity screen, BooleanSupplier shown) {
        picked(screen, media(screen, "orchard.mp4"));
        for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle();
        }
    }

    /** Takes the gallery in the photo popup that is up and picks a photo of that name. */
    public static void pickPhoto(Activity screen, String name) {
        tapInWindows(R.id.gallery);
        picked(screen, media(screen, name));
    }
}
