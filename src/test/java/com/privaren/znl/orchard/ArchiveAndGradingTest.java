/*
 * Tests the orchard archive form and the grading-record screen, both opened with an Intent
 * carrying the orchard id and its fruit type. The type decides which archive fields are required:
 * the apple orchard saves with a variety, while the jujube orchard demands a shed structure and a
 * shed time. The grading screen adds records from a spec chooser, refusing duplicate specs and
 * more than five records, and edits or deletes them through a long-press menu. The h800dp
 * qualifier gives a taller screen, so more list rows are laid out and reachable through
 * getChildAt.
 */
package com.privaren.znl.orchard;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.confirm;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.text;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.myfruitactivity.MyFruit_Classfication;
import com.privaren.znl.ui.myfruitactivity.MyFruit_modify;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Archives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An orchard's archive; its grading records. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class ArchiveAndGradingTest {

    /**
     * Builds the launch intent both screens read: the orchard id and the fruit type that chooses
     * the form's rules.
     */
    private static Intent orchard(String id, String type) {
        return new Intent().putExtra("id", id).putExtra("type", type);
    }
    @Test
    public void fillsInTheArchiveAndReadsItBack() {
        logIn("13814000002", "123456");
        Myfruit_Archives archive = open(Myfruit_Archives.class, orchard("403", "晚熟苹果"));
        // The owner's name and region are filled in before anything is typed.
        assertEquals("赵苹果", text(archive, R.id.name_fruit));
        assertEquals("山东省,烟台市,栖霞市,南关村", text(archive, R.id.heath_fruit));

        // confirm accepts the date picker as it stands, so the expected birth value is read from
        // the view later instead of being fixed.
        click(archive, R.id.true_brith);
        confirm();
        type(archive, R.id.type_fruit, "红富士");
        type(archive, R.id.acres_fruit, "6");
        click(archive, R.id.date_fruit);
        confirm();
        type(archive, R.id.num_fruit, "300");
        click(archive, R.id.if_sever);
        String birth = text(archive, R.id.true_brith);
        click(archive, R.id.save_img);
        assertTrue(archive.isFinishing());

        Map<String, Object> saved = store().find("orchards", "id", "403");
        assertEquals("红富士", saved.get("fruitSort"));
        assertEquals(birth, saved.get("age"));
        // The ticked box is saved as "1".
        assertEquals("1", saved.get("hasZnlService"));
        // The village id is never typed on the form, yet it must be saved with the archive.
        assertEquals("370687101203", saved.get("villageId"));
        Myfruit_Archives again = open(Myfruit_Archives.class, orchard("403", "晚熟苹果"));
        assertEquals("红富士", text(again, R.id.type_fruit));
        assertEquals("300", text(again, R.id.num_fruit));
        assertEquals(birth, text(again, R.id.true_brith));
        // Reopening must restore the typed fields, the birth date and the ticked box.
        assertTrue(((CheckBox) again.findViewById(R.id.if_sever)).isChecked());
    }

    @Test
    public void archiveChecksTheFieldsItsKindNeeds() {
        logIn("13814000003", "123456");
        Myfruit_Archives archive = open(Myfruit_Archives.class, orchard("404", "冬枣"));
        // Each save attempt stops at the first missing field in order, birth date, shed structure,
        // shed time, and none may reach the save request.
        int before = server().calls("orchard/SaveOrchard");
        click(archive, R.id.save_img);
        assertEquals("填写真实出生日期", ShadowToast.getTextOfLatestToast());
        click(archive, R.id.true_brith);
        confirm();
        click(archive, R.id.save_img);
        assertEquals("填写棚架结构", ShadowToast.getTextOfLatestToast());
        type(archive, R.id.type_fruit, "钢架大棚");
        type(archive, R.id.acres_fruit, "3");
        click(archive, R.id.date_fruit);
        confirm();
        type(archive, R.id.num_fruit, "200");
        click(archive, R.id.save_img);
        assertEquals("扣棚时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().calls("orchard/SaveOrchard"));
        assertFalse(archive.isFinishing());
    }

    @Test
    public void addsEditsAndDeletesGrades() {
        logIn("13814000002", "123456");
        Myfruit_Archives archive = open(Myfruit_Archives.class, orchard("402", "早熟苹果"));
        click(archive, R.id.Classification_fruit);
        MyFruit_Classfication grades = next(archive);
        assertTrue(texts(grades.getWindow().getDecorView()).contains("85#"));

        click(grades, R.id.fruit_guige);
        // Index 2 is a spec this orchard already has, so it is refused; index 0 then picks one it
        // lacks.
        choose(2);
        assertEquals("不能重复添加!", ShadowToast.getTextOfLatestToast());
        click(grades, R.id.fruit_guige);
        choose(0);
        type(grades, R.id.fruit_box, "5斤装");
        type(grades, R.id.fruit_boxnum, "66");
        type(grades, R.id.fruitgkname, "南关冷库");
        type(grades, R.id.fruit_address, "栖霞市南关村东");
        click(grades, R.id.save_img);
        // Filters by orchard and spec; get(0) fails the test if the save stored nothing.
        List<Map<String, Object>> rows = store().where("fruitGrades", g -> "402".equals(g.get("oid")) && "70#".equals(g.get("spec")));
        assertEquals("66", rows.get(0).get("inboxNum"));
        assertTrue(texts(grades.getWindow().getDecorView()).contains("70#"));
        // A saved record clears the form for the next one.
        assertEquals("", text(grades, R.id.fruit_box));

        ListView list = grades.findViewById(R.id.fruit_jilu);
        // The long press is fired through the listener because Robolectric does not simulate a
        // held touch; menu entry 0 edits and entry 1 deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        choose(0);
        MyFruit_modify modify = next(grades);
        type(modify, R.id.fruit_boxnum, "150");
        click(modify, R.id.modify_fruit);
        assertTrue(modify.isFinishing());
        // The first row is record 411 in the seeded data, so the edit lands there.
        assertEquals("150", store().find("fruitGrades", "id", "411").get("inboxNum"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        choose(1);
        assertNull(store().find("fruitGrades", "id", "412"));
        assertFalse(texts(grades.getWindow().getDecorView()).contains("85#"));
    }

    @Test
    public void keepsToFiveGradesAndAFullForm() {
        logIn("13814000002", "123456");
        // Orchard 405 already holds five records, so saving is refused before the form is read.
        MyFruit_Classfication grades = open(MyFruit_Classfication.class, orchard("405", "早熟苹果"));
        int before = server().calls("grade/saveFruitfradeInfo");
        click(grades, R.id.save_img);
        assertEquals("只能添加五条!", ShadowToast.getTextOfLatestToast());

        MyFruit_Classfication other = open(MyFruit_Classfication.class, orchard("403", "晚熟苹果"));
        click(other, R.id.fruit_guige);
        // A new spec with no box spec filled in is refused, and neither screen sends a grade save.
        choose(3);
        click(other, R.id.save_img);
        assertEquals("请填入果箱规格", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().calls("grade/saveFruitfradeInfo"));
    }
}
