package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.failing;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps the shop activity and account tests share. */
public final class Shop {

    private Shop() {
    }

    public static Map<String, Object> member(String phone) {
        return store().find("members", "loginId", phone);
    }

    public static double bond(String phone) {
        return Double.parseDouble(String.valueOf(member(phone).get("bond")));
    }

    public static int points(String phone) {
        return Integer.parseInt(String.valueOf(member(phone).get("points")));
    }

    /** The member's orders of an activity. */
    public static List<Map<String, Object>> orders(String phone, String aId) {
        return store().where("orders", o -> phone.equals(o.get("login_id")) && aId.equals(o.get("a_id")));
    }

    /** The texts of every row of a list (after its header), drawn by its adapter. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The texts of the dialog that is up. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView());
    }

    /** Pulls the list down while the server lacks its endpoint: the indicator must stop; then pulls it down again. */
    public static void pullAgainAfterAFailedReload(Activity screen, PullToRefreshAdapterViewBase<?> view, String path) {
        failing(path, () -> pull(view, false));
        assertFalse(shown(screen).toString(), shown(screen).contains("正在刷新..."));
        pull(view, false);
    }

    /** Drags a list down from its top, or up from its end (scrolled there first), well past the refresh height, and lets go. */
    public static void pull(PullToRefreshAdapterViewBase<?> view, boolean up) {
        AbsListView list = view.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        float step = (up ? -100 : 100) * view.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], x, from + Math.min(i, 2) * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }
}
