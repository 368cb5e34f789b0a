/*
 * Tests an orchard's management-log list and the grading query screen. Each log row is a stage
 * with its own add and change buttons; stage taps one and returns the edit screen, which adds or
 * edits a log, uploads picked photos and saves. Validation is checked by counting calls to the
 * photo-upload and log-save requests. The query screen lists saved grades by fruit type, one tab
 * per type, and switching tabs makes one new request.
 */
package com.privaren.znl.orchard;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.confirm;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.hierarchicalquery.Hierarchical_queryActivity;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Manage_Change;
import com.privaren.znl.ui.myfruitactivity.Myfruit_manage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An orchard's management logs with photos; grading data by fruit type. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class ManageLogsAndGradeDataTest {

    /**
     * Clicks a button inside the row's view rather than the row, since each row carries several
     * buttons; the row must be laid out for getChildAt to find it.
     */
    private static Myfruit_Manage_Change stage(Myfruit_manage manage, int row, int button) {
        ListView list = manage.findViewById(R.id.listview_fruit_manage);
        list.getChildAt(row).findViewById(button).performClick();
        return next(manage);
    }

    @Test
    public void viewsAddsAndEditsLogsWithPhotos() throws Exception {
        logIn("13814000003", "123456");
        Myfruit_manage manage = open(Myfruit_manage.class, new Intent().putExtra("id", "404"));
        List<String> shown = texts(manage.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("冬季修剪", "剪除徒长枝", "人工修剪", "施肥浇水", "采收入库")));

        // Row 1 is the stage whose logs are saved under logTypeKey "2", which is how the new log
        // is found below.
        Myfruit_Manage_Change add = stage(manage, 1, R.id.fruit_manage_add);
        click(add, R.id.fruit_manage_chnage_add);
        confirm();
        type(add, R.id.fruit_manage_chnage_content, "追施复合肥");
        type(add, R.id.fruit_manage_chnage_way, "沟施后浇透水");
        click(add, R.id.fruit_manage_chnage_img_add);
        pickPhoto(add, "fertilise.png");
        click(add, R.id.fruit_manage_chnage_save);
        assertTrue(add.isFinishing());
        Map<String, Object> added = store().where("fruitLogs", l -> "404".equals(l.get("oid")) && "2".equals(l.get("logTypeKey"))).get(0);
        assertEquals("沟施后浇透水", added.get("logProcessMethod"));
        assertTrue(String.valueOf(added.get("imgsList")).contains("fertilise.png"));

        // Editing the first row opens with its saved content already filled in.
        Myfruit_Manage_Change edit = stage(manage, 0, R.id.fruit_manage_change);
        assertEquals("剪除徒长枝", ((TextView) edit.findViewById(R.id.fruit_manage_chnage_content)).getText().toString());
        type(edit, R.id.fruit_manage_chnage_content, "剪除徒长枝和病虫枝");
        click(edit, R.id.fruit_manage_chnage_save);
        Map<String, Object> edited = store().find("fruitLogs", "id", "421");
        assertEquals("剪除徒长枝和病虫枝", edited.get("logWorkContent"));
        // No photo was picked while editing, so the log keeps exactly its existing image.
        assertEquals(List.of("http://v2.service.example/files/article.png"), edited.get("imgsList"));

        Myfruit_manage again = open(Myfruit_manage.class, new Intent().putExtra("id", "404"));
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(List.of("追施复合肥", "剪除徒长枝和病虫枝")));
        ListView list = again.findViewById(R.id.listview_fruit_manage);
        // Tapping a row's image opens the full image screen.
        list.getChildAt(0).findViewById(R.id.fruit_manage_imga).performClick();
        assertTrue(next(again) instanceof ImageFruitActivity);
    }

    @Test
    public void aLogNeedsAPhotoADateAndItsTexts() throws Exception {
        logIn("13814000003", "123456");
        Myfruit_manage manage = open(Myfruit_manage.class, new Intent().putExtra("id", "404"));
        Myfruit_Manage_Change add = stage(manage, 3, R.id.fruit_manage_add);
        // Counts are taken first: a save with only content must not upload, and no rejected
        // attempt may reach the save request.
        int uploads = server().calls("fruitLogs/logsImg");
        int saves = server().calls("fruitLogs/saveFruitLog");
        type(add, R.id.fruit_manage_chnage_content, "人工疏花");
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals(uploads, server().calls("fruitLogs/logsImg"));

        click(add, R.id.fruit_manage_chnage_img_add);
        pickPhoto(add, "flowers.png");
        // With a photo picked, the next missing item reported is the date, then the processing
        // method.
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals("选择时间", ShadowToast.getTextOfLatestToast());
        click(add, R.id.fruit_manage_chnage_add);
        confirm();
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals("填写处理方式", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, server().calls("fruitLogs/saveFruitLog"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void showsTheGradesMembersSavedByFruitType() {
        logIn("13814000001", "123456");
        Hierarchical_queryActivity query = open(Hierarchical_queryActivity.class, new Intent());
        List<String> shown = texts(query.getWindow().getDecorView());
        assertTrue(shown.contains("赵苹果"));
        // The first tab shows the first fruit type's grades; the second type's cold-store address
        // must not show yet.
        assertTrue(shown.contains("地址:栖霞市东岭村"));
        assertTrue(shown.contains("电话:13814000002"));
        assertFalse(shown.contains("地址:栖霞市河滩冷库"));

        TabLayout tabs = query.findViewById(R.id.hierarch_tab);
        int before = server().calls("grade/selectFruitgrade");
        // Selecting the second tab sends exactly one query and replaces the list, so the first
        // type's address disappears.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(before + 1, server().calls("grade/selectFruitgrade"));
        shown = texts(query.getWindow().getDecorView());
        assertTrue(shown.contains("地址:栖霞市河滩冷库"));
        assertFalse(shown.contains("地址:栖霞市东岭村"));
    }
}
