/*
 * Covers the peach screen's orchard, shop and experts tabs for one logged-in grower. The orchards
 * tab lists the grower's orchards and opens the add and edit form, the archive and the per-orchard
 * logs. The shop tab hands off to the supplies shop. The experts tab lists questions and opens a
 * form for asking one. Changes are checked in the test store, and results are handed back to the
 * peach screen by hand, so it reloads.
 */
package com.privaren.znl.peach;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.consultation.ConsultationDetailsActivity;
import com.privaren.znl.ui.myfruitactivity.AddmyfruitActivity;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Archives;
import com.privaren.znl.ui.peach.AddManageActivity;
import com.privaren.znl.ui.peach.AddPeachFiveActivity;
import com.privaren.znl.ui.peach.PeachActivity;
import com.privaren.znl.ui.peach.PeachThreeManageActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Map;

/** My peach orchards; the supplies shop tab; ask the experts. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class PeachOrchardsTest {

    /**
     * Set fresh before each test, so every test starts on a newly opened peach screen.
     */
    private PeachActivity peach;

    @Before
    public void openAsPeachGrower() {
        logIn("13814000011", "123456");
        peach = open(PeachActivity.class, new Intent());
    }

    @Test
    public void addsAPeachOrchard() throws Exception {
        click(peach, R.id.btm_peach_l3);
        assertTrue(texts(peach.findViewById(R.id.peach_recycle)).contains("桃花峪桃园"));
        // image_add stays hidden because this grower already has orchards.
        assertEquals(View.GONE, peach.findViewById(R.id.image_add).getVisibility());

        click(peach, R.id.peach_fragment_line);
        AddmyfruitActivity add = next(peach);
        // Opened from the peach screen, the form comes with the fruit type already set to peach.
        assertEquals("桃子", ((TextView) add.findViewById(R.id.fruit_type)).getText().toString());
        type(add, R.id.fruit_name, "山脚桃园");
        click(add, R.id.photo_fruit);
        pickPhoto(add, "peach.png");
        click(add, R.id.save_img);
        Map<String, Object> saved = store().find("orchards", "oname", "山脚桃园");
        // A new orchard is stored with ntype "5" and the grower's login id.
        assertEquals("5", saved.get("ntype"));
        assertEquals("13814000011", saved.get("loginId"));

        // The form's result is handed back to the peach screen with code 9, which makes the grid
        // reload.
        shadowOf(peach).receiveResult(shadowOf(peach).getNextStartedActivityForResult().intent, 9, null);
        settle();
        assertTrue(texts(peach.findViewById(R.id.peach_recycle)).contains("山脚桃园"));
    }

    @Test
    public void editsDeletesAndOpensArchiveAndLogs() {
        click(peach, R.id.btm_peach_l3);
        ViewGroup grid = peach.findViewById(R.id.peach_recycle);
        row(grid, "河边桃园").performLongClick();
        // In the long-press menu, the first choice edits and the second deletes.
        choose(0);
        AddmyfruitActivity edit = next(peach);
        type(edit, R.id.fruit_name, "河湾桃园");
        click(edit, R.id.save_img);
        assertEquals("河湾桃园", store().find("orchards", "id", "503").get("oname"));
        // Editing changes the name but keeps ntype "5".
        assertEquals("5", store().find("orchards", "id", "503").get("ntype"));
        // The grid still shows the old name, since it is not reloaded after the edit, so the row
        // is found by that name.
        row(grid, "河边桃园").performLongClick();
        choose(1);
        assertNull(store().find("orchards", "id", "503"));
        // Deleting removes orchard 503 from the store and its row from the grid at once.
        assertFalse(texts(grid).contains("河边桃园"));

        row(grid, "桃花峪桃园").findViewById(R.id.intofruit).performClick();
        Myfruit_Archives archive = next(peach);
        // The archive screen opens for the peach fruit type.
        assertEquals("桃子", archive.getIntent().getStringExtra("type"));
        row(grid, "桃花峪桃园").findViewById(R.id.guanlifruit).performClick();
        PeachThreeManageActivity logs = next(peach);
        assertTrue(texts(logs.findViewById(R.id.peach_three_manage_recycle)).contains("疏花完成，留花量约三成"));
        menu(logs, R.id.market_add_1);
        AddManageActivity add = next(logs);
        // Adding from that orchard's log list carries id 501, so this row is orchard 501.
        assertEquals("501", add.getIntent().getStringExtra("id"));
    }

    @Test
    public void opensTheAllianceSuppliesShop() {
        click(peach, R.id.btm_peach_l4);
        A1BuyNongzActivity shop = next(peach);
        // The shop opens filtered to the alliance's supplies through the index and class_name
        // extras.
        assertEquals("桃联盟", shop.getIntent().getStringExtra("index"));
        assertEquals("农资", shop.getIntent().getStringExtra("class_name"));
    }

    @Test
    public void readsAndAsksTheExperts() throws Exception {
        click(peach, R.id.btm_peach_l5);
        // On the experts tab, peach_fragment_line is shown and opens the ask form.
        assertEquals(View.VISIBLE, peach.findViewById(R.id.peach_fragment_line).getVisibility());
        ViewGroup list = peach.findViewById(R.id.peach_recycle);
        row(list, "桃树流胶病用什么药防治？").performClick();
        ConsultationDetailsActivity question = next(peach);
        // The opened question shows its answer text.
        assertTrue(texts(question.getWindow().getDecorView()).toString().contains("刮除胶块后涂石硫合剂，再喷甲基硫菌灵"));

        click(peach, R.id.peach_fragment_line);
        AddPeachFiveActivity ask = next(peach);
        type(ask, R.id.consultation_add_edit, "桃子裂果是什么原因？");
        click(ask, R.id.consultation_add_img_l);
        pickPhoto(ask, "crack.png");
        click(ask, R.id.consultation_add_submit);
        // A submitted question ends the form with result code 9.
        assertEquals(9, shadowOf(ask).getResultCode());
        Map<String, Object> asked = store().find("messages", "content", "桃子裂果是什么原因？");
        // The question is stored with type "6" and the picked photo's name in imageList.
        assertEquals("6", asked.get("type"));
        assertTrue(String.valueOf(asked.get("imageList")).contains("crack.png"));
    }
}
