package com.privaren.znl.university;

import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privaren.znl.Screens;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Steps the university tests share: log in as one of the data file's students, read the screen. */
final class Uni {

    private Uni() {
    }

    /** Logs in, then opens the screen with the extras its caller passes. */
    static <T extends Activity> T openAs(String phone, Class<T> screen, String... extras) {
        Screens.logIn(phone, "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget the home screen the login started
        }
        Intent intent = new Intent();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    static List<String> shown(android.view.View part) {
        return texts(part);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The screen the given one started last, without opening it (null if none). */
    static String started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Chooses a row of the picker dialog showing now (none for a date picker) and presses 确定. */
    static void pick(int row) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (row >= 0) {
            shadowOf(dialog).clickOnItem(row);
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Clicks the row of a list that shows the text, as a user taps it. */
    static void tapRow(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                if (list instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> adapterView = (android.widget.AdapterView<?>) list;
                    int position = adapterView.getFirstVisiblePosition() + i;
                    adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                } else {
                    row.performClick();
                }
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Adds a photo through the screen's photo grid: its popup's gallery button, then the picker's answer. */
    static void addPhoto(Activity screen, int grid, String name) {
        android.widget.AdapterView<?> photos = screen.findViewById(grid);
        photos.performItemClick(photos.getChildAt(photos.getCount() - 1), photos.getCount() - 1, 0);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.privaren.znl.R.id.gallery).performClick();
        java.io.File file = new java.io.File(screen.getCacheDir(), name);
        try {
            java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
    }
}
