/*
 * Tests the orchard grid for a grower: listing, adding through the add screen, editing and
 * deleting through a long-press menu, and changing the cover by tapping an item. Each test starts
 * logged in as the same grower, and the last logs in again as a member with no orchard to reach
 * the empty state. Grid positions are looked up by orchard name rather than assumed from the
 * seeded order. Results are checked in the store and by reopening the screen.
 */
package com.privaren.znl.orchard;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapItem;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.server.Store;
import com.privaren.znl.ui.myfruitactivity.AddmyfruitActivity;
import com.privaren.znl.ui.myfruitactivity.MyfruitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** My orchards — list, add, edit, change the cover, delete. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class MyOrchardsTest {

    @Before
    public void logInAsGrower() {
        logIn("13814000001", "123456");
    }

    /**
     * Compares each adapter item's name and returns its index, failing the test if none matches;
     * the index serves as both child and adapter position, so all items must be laid out.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MyFruitnumbean.PerOrchardBean) grid.getAdapter().getItem(i)).getOname())) return i;
        }
        throw new AssertionError(name + " not in the grid");
    }

    @Test
    public void addsAnOrchardWithTypeAndPhoto() throws Exception {
        MyfruitActivity orchards = open(MyfruitActivity.class, new Intent());
        // Every orchard of this grower in the store must appear in the grid.
        for (Map<String, Object> mine : store().where("orchards", o -> "13814000001".equals(o.get("loginId")))) {
            assertTrue(texts(orchards.getWindow().getDecorView()).contains(mine.get("oname")));
        }

        menu(orchards, R.id.consultation_add_1);
        AddmyfruitActivity add = next(orchards);
        type(add, R.id.fruit_name, "西坡果园");
        click(add, R.id.fruit_type);
        // Index 1 of the type chooser is saved as the type text with ntype "2".
        choose(1);
        click(add, R.id.photo_fruit);
        pickPhoto(add, "cover.png");
        click(add, R.id.save_img);

        assertTrue(add.isFinishing());
        Map<String, Object> saved = store().find("orchards", "oname", "西坡果园");
        assertEquals("13814000001", saved.get("loginId"));
        assertEquals("晚熟苹果", saved.get("type"));
        assertEquals("2", saved.get("ntype"));
        // The uploaded cover is stored as a path ending in the picked file's name.
        assertTrue(String.valueOf(saved.get("cover")).endsWith("cover.png"));
        MyfruitActivity again = open(MyfruitActivity.class, new Intent());
        assertTrue(texts(again.getWindow().getDecorView()).contains("西坡果园"));
    }

    @Test
    public void editsChangesCoverAndDeletes() throws Exception {
        MyfruitActivity orchards = open(MyfruitActivity.class, new Intent());
        GridView grid = orchards.findViewById(R.id.shwo_list);

        int at = position(grid, "后山果园");
        // The long press is fired through the listener; menu entry 0 edits and entry 1 deletes.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(at), at, at);
        choose(0);
        AddmyfruitActivity edit = next(orchards);
        type(edit, R.id.fruit_name, "后山红富士园");
        click(edit, R.id.save_img);
        assertTrue(edit.isFinishing());
        Map<String, Object> orchard = store().find("orchards", "id", "401");
        assertEquals("后山红富士园", orchard.get("oname"));

        // The screen is reopened to show the new name; the old index is reused, assuming the
        // rename does not move the item.
        orchards = open(MyfruitActivity.class, new Intent());
        grid = orchards.findViewById(R.id.shwo_list);
        tapItem(grid, at);
        pickPhoto(orchards, "newcover.png");
        // Reads the map fetched earlier, so it sees the new cover only if the store hands out its
        // live row; the name must survive the cover change.
        assertTrue(String.valueOf(orchard.get("cover")).endsWith("newcover.png"));
        assertEquals("后山红富士园", orchard.get("oname"));

        at = position(grid, "老屋果园");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(at), at, at);
        choose(1);
        assertNull(store().find("orchards", "id", "406"));
        assertFalse(texts(orchards.getWindow().getDecorView()).contains("老屋果园"));
    }

    @Test
    public void refusesAnOrchardWithoutNameOrPhoto() {
        AddmyfruitActivity add = open(AddmyfruitActivity.class, new Intent().putExtra("tag", 1));
        // Both refusals come before the add request, so its count must not move.
        int before = server().calls("orchard/SaFruitInfo");
        click(add, R.id.save_img);
        assertEquals("为果园起个名字吧", ShadowToast.getTextOfLatestToast());
        type(add, R.id.fruit_name, "无图果园");
        click(add, R.id.fruit_type);
        choose(0);
        click(add, R.id.save_img);
        assertEquals("果园头像不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().calls("orchard/SaFruitInfo"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void deletingTheOnlyOrchardBringsBackTheAddImage() {
        // Map.of is immutable, so the row is copied into a HashMap to stay changeable once stored.
        store().insert("orchards", new HashMap<>(Map.of("loginId", "13800000001", "oname", "河滩果园",
                "type", "晚熟苹果", "ntype", "2", "cover", Store.FILES + "icon.png")));
        logIn("13800000001", "123456");
        MyfruitActivity orchards = open(MyfruitActivity.class, new Intent());
        GridView grid = orchards.findViewById(R.id.shwo_list);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        choose(1);
        assertNull(store().find("orchards", "oname", "河滩果园"));
        // With no orchard left, the add image takes the grid's place.
        assertEquals(View.VISIBLE, orchards.findViewById(R.id.image_add).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
