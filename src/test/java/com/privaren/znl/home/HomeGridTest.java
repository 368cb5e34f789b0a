/*
 * Tests the home icon grid and the menu manage screen it opens. The grid shows the member's chosen
 * icons and then one trailing cell, titled 全部, that opens MenuManageActivity. That screen lists
 * the chosen icons in a DragGridView above group grids holding all icons. The chosen icons come
 * from the member's menus field in the store, a JSON list of titles, and saving writes that same
 * field, so the tests set it directly or read it back. The web icon test also fetches the sign-in
 * page over HTTP to check the cipher it carries.
 */
package com.privaren.znl.home;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.home.Steps.position;
import static com.privaren.znl.home.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.tools.AesUtils;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.MenuManageActivity;
import com.privaren.znl.ui.WebActivity;
import com.privaren.znl.ui.news.SkillActivity;
import com.privaren.znl.view.dynamic.drag.DragGridView;
import com.privaren.znl.view.dynamic.entity.MenuEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The home icon grid opens local screens and H5 pages, and the member arranges it. */
@RunWith(ZnlTestRunner.class)
public class HomeGridTest {

    static GridView grid(Activity home) {
        return home.findViewById(R.id.gv_lanuch_start);
    }
    @Test
    public void everyLocalKeyOpensItsScreenFromTheGrid() {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, Object> icon : store().table("icons")) {
            // Each icon becomes a menu entry keyed by title, written as JSON to the member's menus
            // before home runs, so the grid shows every icon.
            all.add(Collections.singletonMap("title", (String) icon.get("categoryName")));
        }
        store().find("members", "loginId", "13812120001").put("menus", new Gson().toJson(all));
        MainActivity home = home("13812120001", "123456");
        GridView grid = grid(home);
        // One cell more than the icons: the trailing cell that opens the manage screen.
        assertEquals(all.size() + 1, grid.getAdapter().getCount());

        for (Map<String, Object> icon : store().table("icons")) {
            // Only icons of the app show type are opened here; other show types are skipped.
            if (!"app".equals(icon.get("showType"))) continue;
            Intent intent = tap(home, grid, position(grid, (String) icon.get("categoryName")));
            Activity screen = start(intent);
            // A destroyed screen fails the test, with the icon's url in the message.
            assertFalse(icon.get("url") + " failed", screen.isDestroyed());
            if ("zhibao".equals(icon.get("url"))) {
                assertEquals(SkillActivity.class, screen.getClass());
                // The zhibao key reuses SkillActivity and selects its plant protection tab through
                // the tab extra.
                assertEquals("果树植保", intent.getStringExtra("tab"));
            }
        }
    }

    /** The page at the url, as a browser gets it. */
    private static String fetch(String url) throws Exception {
        // A plain GET whose body is read as UTF-8; an error status makes getInputStream throw,
        // which fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aWebIconOpensItsPageWithTheMembersCipher() throws Exception {
        MainActivity home = home("13812120001", "123456");
        // The last grid cell opens the manage screen, whose group grids hold the sign-in icon.
        MenuManageActivity manage = start(tap(home, grid(home), grid(home).getAdapter().getCount() - 1));
        Intent intent = tapInGroups(manage, "每日签到");
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith("http://www.app-host.example/v2/sign/#/?s="));
        // The cipher is everything after ?s=, three characters past its index; decrypted, it is
        // JSON holding the member's login id and office code.
        String plain = AesUtils.decrypt(url.substring(url.indexOf("?s=") + 3), "12345678abcdefgh", "12345678abcdefgh");
        Map<String, String> s = new Gson().fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
        assertEquals("13812120001", s.get("login_id"));
        assertEquals("OFFICE_02_20171128", s.get("office_code"));
        WebActivity web = open(WebActivity.class, intent);
        // WebActivity must load the exact address, with the share button hidden.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.web_share).getVisibility());

        // the page's script moves the fragment's query into the query: the member is signed in once a day
        String page = "http://www.app-host.example/v2/sign/?" + url.substring(url.indexOf("#/?") + 3);
        // A member with no points counts as 0, so for example 0 points must read 5 after the first
        // sign-in and still 5 after the second.
        Object before = store().find("members", "loginId", "13812120001").get("points");
        int points = before == null ? 0 : Integer.parseInt(String.valueOf(before));
        String signed = fetch(page);
        assertTrue(signed, signed.contains("赵果农") && signed.contains("签到成功，积分+5") && signed.contains("我的积分：" + (points + 5)));
        // A second fetch on the same day is refused and leaves the points unchanged.
        signed = fetch(page);
        assertTrue(signed, signed.contains("今天已经签到过了") && signed.contains("我的积分：" + (points + 5)));
    }

    /** Taps the icon of that title in the screen's group grids ("全部" list of MenuManageActivity). */
    static Intent tapInGroups(MenuManageActivity manage, String title) {
        // Each group's child 0 is its icon grid, built fresh from the adapter; the first icon with
        // that title, in group order, is tapped.
        ExpandableListView groups = manage.findViewById(R.id.expandableListView);
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            GridView cells = groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups).findViewById(R.id.menu_group_grid);
            for (int i = 0; i < cells.getAdapter().getCount(); i++) {
                if (title.equals(((MenuEntity) cells.getAdapter().getItem(i)).getTitle())) return tap(manage, cells, i);
            }
        }
        throw new AssertionError(title + " is in no group");
    }

    static List<String> titles(AdapterView<?> grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((MenuEntity) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static void touch(View view, int action, View at) {
        // The point is the centre of at in its parent's coordinates, which match view's own when
        // at is one of view's children, as every caller passes.
        MotionEvent event = MotionEvent.obtain(0, 0, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void theMemberRemovesAddsAndMovesIconsAndTheHomeShowsThem() {
        MainActivity home = home("13812120002", "123456");
        List<String> before = titles(grid(home));
        MenuManageActivity manage = start(tap(home, grid(home), before.size() - 1));
        DragGridView chosen = manage.findViewById(R.id.gridview);
        // The manage list holds the home's icons without the trailing cell.
        assertEquals(before.subList(0, before.size() - 1), titles(chosen));

        // The top button enters edit mode, as its label change shows; in edit mode, tapping a
        // chosen icon removes it and tapping one in the groups appends it.
        click(manage, R.id.ll_top_sure);
        assertEquals("完成", ((TextView) manage.findViewById(R.id.tv_top_sure)).getText().toString());
        tap(manage, chosen, 0);
        tapInGroups(manage, "卖果喽");
        // drag the first icon onto the third
        touch(chosen, MotionEvent.ACTION_DOWN, chosen.getChildAt(0));
        chosen.getOnItemLongClickListener().onItemLongClick(chosen, chosen.getChildAt(0), 0, 0);
        touch(chosen, MotionEvent.ACTION_MOVE, chosen.getChildAt(2));
        touch(chosen, MotionEvent.ACTION_UP, chosen.getChildAt(2));
        // Pressing the top button again saves the arrangement.
        click(manage, R.id.ll_top_sure);

        // Traced for icons A B C D E plus the trailing cell: removing A leaves B C D E, dropping B
        // on the third place gives C D B E, and the added icon goes last.
        List<String> expected = new ArrayList<>(before.subList(2, 4));
        expected.add(before.get(1));
        expected.addAll(before.subList(4, before.size() - 1));
        expected.add("卖果喽");
        assertEquals(expected, titles(chosen));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved menus are read back as JSON from the member's row in the store.
        List<MenuEntity> saved = new Gson().fromJson((String) store().find("members", "loginId", "13812120002").get("menus"),
                new TypeToken<List<MenuEntity>>() {
                }.getType());
        assertEquals(expected, titles(saved));

        // A fresh home shows the saved order with the trailing 全部 cell last.
        List<String> shown = titles(grid(open(MainActivity.class, new Intent())));
        assertEquals(expected, shown.subList(0, shown.size() - 1));
        assertEquals("全部", shown.get(shown.size() - 1));
    }

    private static List<String> titles(List<MenuEntity> menus) {
        List<String> titles = new ArrayList<>();
        for (MenuEntity menu : menus) titles.add(menu.getTitle());
        return titles;
    }

    @Test
    public void anEmptyGridIsRefusedAndNotSaved() {
        MainActivity home = home("13812120002", "123456");
        MenuManageActivity manage = start(tap(home, grid(home), grid(home).getAdapter().getCount() - 1));
        DragGridView chosen = manage.findViewById(R.id.gridview);
        click(manage, R.id.ll_top_sure);
        while (chosen.getAdapter().getCount() > 0) tap(manage, chosen, 0);
        // Taken before saving so the test can show that the empty grid sent no update.
        int calls = server().calls("home/sign/updateHomeHomeIcon");
        click(manage, R.id.ll_top_sure);
        assertEquals("最少选择一个栏目！", ShadowToast.getTextOfLatestToast());
        // The label keeps its edit text, so the screen stays in edit mode.
        assertEquals("完成", ((TextView) manage.findViewById(R.id.tv_top_sure)).getText().toString());
        assertEquals(calls, server().calls("home/sign/updateHomeHomeIcon"));
    }
}
