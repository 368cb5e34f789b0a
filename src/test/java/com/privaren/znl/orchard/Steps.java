package com.privaren.znl.orchard;

import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The steps the orchard and peach tests take that Screens has not: menus, popups, dialogs, picked photos. */
public final class Steps {

    private Steps() {
    }

    /** Taps an item of the screen's toolbar menu, which must be showing. */
    public static void menu(Activity screen, int item) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu();
        if (!menu.findItem(item).isVisible()) throw new AssertionError("menu item hidden");
        menu.performIdentifierAction(item, 0);
        settle();
    }

    /** Taps a button of the popup window shown last. */
    public static void popup(int button) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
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

    /** Confirms the picker shown last with what it shows. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The row of a list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not shown in " + texts(list));
    }

    /** A small image file in the app's cache, as the camera or the gallery leaves one. */
    public static String photo(Activity screen, String name) throws IOException {
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return file.getPath();
    }

    /** Hands the photos back to the screen that opened PictureSelector, compressed as the library does. */
    public static void picked(Activity screen, String... paths) {
        List<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia item = new LocalMedia();
            item.setPath(path);
            item.setCompressPath(path);
            item.setCompressed(true);
            item.setMimeType("image/png");
            media.add(item);
        }
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        settle();
    }
}
