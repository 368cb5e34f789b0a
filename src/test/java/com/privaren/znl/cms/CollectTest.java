/*
 * Checks the favourites screen of the personal center. The first test inserts three favourite rows
 * directly into the store for one member and opens the list. It taps a row to inspect the detail
 * Intent, then deletes a row by replaying a swipe gesture and checks both the adapter and the
 * store. The second test creates favourites through the app's own collection menu, for a seedling
 * article and a peach item. It then opens each one from the list and checks that the detail screen
 * shows that item's date. Row order and labels are read from the texts the list renders.
 */
package com.privaren.znl.cms;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.home.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.peach.PeachActivity;
import com.privaren.znl.ui.personalcenter.CollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The member's favourites — listed, opened (articles, videos, seedling and peach items) and deleted. */
@RunWith(ZnlTestRunner.class)
public class CollectTest {

    /**
     * Every row belongs to 13812120004 and shares one creation time, so each row shows the same
     * 收藏时间 line; favType decides the row's label and the DetailType of the Intent it opens.
     */
    private static void favourite(String id, String type, String title) {
        Map<String, Object> fav = new LinkedHashMap<>();
        fav.put("loginId", "13812120004");
        fav.put("favId", id);
        fav.put("favTitle", title);
        fav.put("favType", type);
        fav.put("favUrl", "http://v2.service.example/files/article.png");
        fav.put("created", "2026-03-01 10:00:00");
        store().insert("favs", fav);
    }

    /** Swipes the row to the left and taps its 删除. */
    private static void delete(SwipeMenuListView list, int row) {
        ViewGroup menuRow = (ViewGroup) list.getChildAt(row);
        // The gesture runs along the vertical middle of the row so every event lands inside that
        // row.
        float y = menuRow.getTop() + menuRow.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN near the right edge, then MOVE and UP at x 10, drag leftwards across nearly the
            // whole width, e.g. from 470 to 10 on a 480-wide list, which opens the row's swipe
            // menu.
            float x = action == MotionEvent.ACTION_DOWN ? list.getWidth() - 10 : 10;
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        ((ViewGroup) menuRow.getChildAt(1)).getChildAt(0).performClick();
        // settle() lets the delete request finish and the list refresh before the caller counts
        // rows.
        settle();
    }

    @Test
    public void favouritesAreListedOpenedAndDeleted() {
        favourite("531", "tao", "桃树冬季修剪要点");
        favourite("2003", "article", "桃树疏果方法");
        favourite("3002", "video", "梨树嫁接技术");
        MainActivity home = home("13812120004", "123456");
        click(home, R.id.btm_main_person_l3);
        home.findViewById(R.id.my_collection).performClick();
        CollectActivity collect = start(shadowOf(home).getNextStartedActivity());
        SwipeMenuListView list = collect.findViewById(R.id.collect_swipemenu);
        List<String> shown = texts(list);
        assertEquals(3, list.getAdapter().getCount());
        // The video favourite, inserted last, is listed first; the labels 视频 and 文章 come from the
        // favType values.
        assertTrue(shown.toString(), shown.get(0).equals("梨树嫁接技术") && shown.contains("视频") && shown.contains("文章"));
        assertTrue(shown.contains("收藏时间: 2026-03-01 10:00:00"));

        // Row 1 is the article favourite, so its Intent targets DetailActivity with id 2003 and
        // type article.
        Intent open = tap(collect, list, 1);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2003", open.getStringExtra("id"));
        assertEquals("article", open.getStringExtra("DetailType"));

        // Deleting row 0 removes the video, leaving two rows in both the adapter and the store.
        delete(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("桃树疏果方法", texts(list).get(0));
        // the peach row, drawn in the article's old row, shows no label of its own
        assertEquals(texts(list).toString(), 1, Collections.frequency(texts(list), "文章"));
        // Counting the store rows shows the deletion reached the server rather than only the
        // adapter.
        assertEquals(2, store().where("favs", f -> "13812120004".equals(f.get("loginId"))).size());
    }

    @Test
    public void seedlingAndPeachFavouritesOpenTheirDetails() {
        MainActivity home = home("13814000011", "123456");
        // Opens seedArticle 15101 for this member; the collection menu on the screen it starts
        // saves it as a favourite, as the peach detail's menu does next.
        ActivityUtils.BannnerIntents(home, "13814000011", "seedArticle", "15101", "苹果苗木栽植前的准备", "");
        settle();
        menu(next(home), R.id.collection);
        PeachActivity peach = open(PeachActivity.class, new Intent());
        row(peach.findViewById(R.id.peach_recycle), "桃树冬季修剪要点").performClick();
        settle();
        menu(next(peach), R.id.collection);

        click(home, R.id.btm_main_person_l3);
        home.findViewById(R.id.my_collection).performClick();
        CollectActivity collect = start(shadowOf(home).getNextStartedActivity());
        SwipeMenuListView list = collect.findViewById(R.id.collect_swipemenu);
        assertTrue(texts(list).toString(), texts(list).contains("苗木"));
        // Rows 0 and 1 are checked without assuming their order: id 531 marks the peach item, and
        // the other row is the seedling one, each with its own DetailType and date.
        for (int i = 0; i < 2; i++) {
            Intent open = tap(collect, list, i);
            boolean isPeach = "531".equals(open.getStringExtra("id"));
            assertEquals(isPeach ? "tao" : "miaomu", open.getStringExtra("DetailType"));
            String date = isPeach ? "2024-01-05 09:00:00" : "2026-03-10 09:00:00";
            assertTrue(texts(start(open).getWindow().getDecorView()).contains(date));
        }
    }
}
