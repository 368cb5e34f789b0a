package com.privaren.znl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.Start_upActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the launcher screen under Robolectric (the Android host here), on to the login, which a
 * user fills with the data file's member, and the home screen the server fills. Leaves a picture of
 * that screen in target/start-screen.png and prints the texts it shows.
 */
@RunWith(ZnlTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.allowPermissions();
        Start_upActivity splash = Robolectric.buildActivity(Start_upActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = Screens.next(splash);
        ((EditText) login.findViewById(R.id.login_phone)).setText(System.getProperty("znl.phone", "13800000001"));
        ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("znl.password", "123456"));
        login.findViewById(R.id.login_btn_login).performClick();
        Screens.settle();
        MainActivity home = Screens.next(login);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            Screens.settle();
        }
        show(home, new File(System.getProperty("buildDir", "target"), "start-screen.png"));
    }

    private static void show(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (picture: " + png + ")");
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
    }
}
