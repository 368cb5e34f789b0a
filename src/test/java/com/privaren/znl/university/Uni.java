package com.privaren.znl.university;

import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.tapItem;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privaren.znl.Screens;

/** Steps the university tests share: log in as one of the data file's students, tap rows, add photos. */
final class Uni {

    private Uni() {
    }

    /** Logs in, then opens the screen with the extras its caller passes. */
    static <T extends Activity> T openAs(String phone, Class<T> screen, String... extras) {
        logInAs(phone);
        return open(screen, extras((Object[]) extras));
    }

    /** The screen the given one started last, without opening it (null if none). */
    static String started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Clicks the row of a list that shows the text, as a user taps it. */
    static void tapRow(ViewGroup list, String text) {
        View row = row(list, text);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = adapterView.getFirstVisiblePosition() + list.indexOfChild(row);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        Screens.settle();
    }

    /** Adds a photo through the screen's photo grid: its last cell opens the photo popup. */
    static void addPhoto(Activity screen, int grid, String name) {
        AdapterView<?> photos = screen.findViewById(grid);
        tapItem(photos, photos.getCount() - 1);
        pickPhoto(screen, name);
    }
}
