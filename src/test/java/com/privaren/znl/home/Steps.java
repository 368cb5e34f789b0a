package com.privaren.znl.home;

import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.tapItem;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.view.dynamic.entity.MenuEntity;

import java.time.Duration;

/** The steps the home and content tests share. */
public final class Steps {

    private Steps() {
    }

    /** Taps a grid or list cell as a user would and gives the intent it started. */
    public static Intent tap(Activity screen, AdapterView<?> grid, int position) {
        tapItem(grid, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Clicks a RecyclerView row (1 = the first row after the list's header) and gives the intent it started. */
    public static Intent tapRow(Activity screen, RecyclerView list, int row) {
        list.scrollToPosition(row);
        frame();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    public static View rowView(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** The position of the grid's icon of that title. */
    public static int position(AdapterView<?> grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((MenuEntity) grid.getAdapter().getItem(i)).getTitle())) return i;
        }
        throw new AssertionError(title + " is not on the grid");
    }

    /** Taps the home grid's icon of that title and opens the screen it starts. */
    public static <T extends Activity> T openIcon(MainActivity home, String title) {
        AdapterView<?> grid = home.findViewById(R.id.gv_lanuch_start);
        return start(tap(home, grid, position(grid, title)));
    }

    /** Lets the next frame be laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls to the end of the list, as a user would to load more. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    /** Scrolls back to the top and pulls the list down, as a user would to refresh. */
    public static void pullDown(RecyclerView view) {
        view.scrollToPosition(0);
        frame();
        float down = view.getHeight() / 8f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? down : down + view.getHeight() / 2f;
            MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }
}
