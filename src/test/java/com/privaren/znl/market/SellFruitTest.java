/*
 * Covers the fruit offer screens: three tabs that filter offers, an offer's details with its
 * comments and likes, posting an offer with a photo, and the order of the required-field checks.
 * Each test logs in, opens a screen, drives it through the Screens helpers and checks visible
 * texts, toasts, store rows and server call counts. The tall h2000dp qualifier lets the lists lay
 * out their rows for text checks.
 */
package com.privaren.znl.market;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.sellfruit.AddSellFruitActivity;
import com.privaren.znl.ui.sellfruit.SellFruitActivity;
import com.privaren.znl.ui.sellfruit.SellFruitDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Offers in three tabs, an offer with its comments and likes, posting an offer. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SellFruitTest {

    /**
     * Tab 1 lists both seeded offers, while tab 2 keeps only the peach offer and tab 3 only the
     * apple offer. This is checked by each title's presence and absence.
     */
    @Test
    public void browseOpenCommentAndLike() {
        logIn("13800000017", "123456");
        SellFruitActivity market = open(SellFruitActivity.class, new Intent());
        List<String> all = texts(market.findViewById(R.id.sell_fruits_fragment_m));
        assertTrue(all.toString(), all.contains("红富士苹果") && all.contains("大久保桃"));
        click(market, R.id.sell_fruit_tab2);
        List<String> plain = texts(market.findViewById(R.id.sell_fruits_fragment_m));
        assertTrue(plain.contains("大久保桃"));
        assertFalse(plain.contains("红富士苹果"));
        click(market, R.id.sell_fruit_tab3);
        List<String> demo = texts(market.findViewById(R.id.sell_fruits_fragment_m));
        assertTrue(demo.contains("红富士苹果"));
        assertFalse(demo.contains("大久保桃"));

        // Tab 3 is still selected, so the apple offer is tapped from that filtered list.
        tap(row(market.findViewById(R.id.sell_fruit_recycle), "红富士苹果"));
        SellFruitDetailsActivity offer = next(market);
        List<String> shown = texts(offer.getWindow().getDecorView());
        // Each label and its value form a single text, such as "数量:5000公斤", so whole strings are
        // matched.
        assertTrue(shown.toString(), shown.contains("品种:红富士苹果") && shown.contains("数量:5000公斤")
                && shown.contains("联系电话:13800000016") && shown.contains("规格:80果以上"));
        ViewGroup comments = offer.findViewById(R.id.sell_fruit_detail_recycle);
        // The seeded comment row of that member must show its audio view as VISIBLE.
        assertEquals(View.VISIBLE, row(comments, "赵普通").findViewById(R.id.add_audio_l).getVisibility());

        click(offer, R.id.sell_fruit_detail_replay_num_item);
        type(offer, R.id.edit, "果子不错，能发到济南吗？");
        click(offer, R.id.submit);
        // The comment is stored against offer 551 with type sellfruit, and the offer's comments
        // counter reads "2" afterwards.
        Map<String, Object> comment = store().where("comments", c -> "果子不错，能发到济南吗？".equals(c.get("ccontent"))).get(0);
        assertEquals("551", comment.get("cid"));
        assertEquals("sellfruit", comment.get("type"));
        assertEquals("2", store().find("sellfruit", "id", "551").get("comments"));
        // The new row, found by its three-space padded text, shows the commenter's name and the 果农
        // label.
        assertTrue(texts(row(comments, "   果子不错，能发到济南吗？")).containsAll(List.of("赵普通", "果农")));

        // The row is found by its comment-time text. Liking it must raise comment 571's likes to
        // "3".
        View voice = row(comments, "评论于: 2026-10-09 08:00:00");
        tap(voice.findViewById(R.id.consultation_details_thumbs_l));
        assertEquals("点赞成功", toast());
        assertEquals("3", store().find("comments", "id", "571").get("likes"));
        // The count is read just before the second like, so the check covers that tap alone. The
        // repeat like is refused with a toast and changes neither the endpoint count nor likes.
        int likes = server().calls("all/comments/like");
        tap(voice.findViewById(R.id.consultation_details_thumbs_l));
        assertEquals("您已经点过赞了", toast());
        assertEquals(likes, server().calls("all/comments/like"));
        assertEquals("3", store().find("comments", "id", "571").get("likes"));
    }

    /**
     * This member posts an offer with all five text fields filled in and one photo, which adds one
     * child to the photo grid.
     */
    @Test
    public void postAnOfferWithAPhoto() {
        logIn("13800000016", "123456");
        SellFruitActivity market = open(SellFruitActivity.class, new Intent());
        menu(market, R.id.market_add_1);
        AddSellFruitActivity add = next(market);
        type(add, R.id.sell_fruit_add_edit_type, "秦冠苹果");
        type(add, R.id.sell_fruit_add_edit_content, "老树秦冠，耐储存，价格实惠。");
        type(add, R.id.sell_fruit_add_edit_specifications, "75果");
        type(add, R.id.sell_fruit_add_edit_phones, "13800000016");
        type(add, R.id.sell_fruit_add_edit_numbers, "3000");
        click(add, R.id.sell_fruit_add_img_l);
        pickPhoto(add, "orchard.jpg");
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.sell_fruit_add_img_grid)).getChildCount());
        click(add, R.id.sell_fruit_add_submit);

        assertEquals("发布成功", toast());
        // On success the add screen finishes itself. The stored offer carries the poster's login
        // id, isDemo "1" and an image URL under the files host.
        assertTrue(add.isFinishing());
        Map<String, Object> offer = store().find("sellfruit", "kind", "秦冠苹果");
        assertEquals("13800000016", offer.get("loginId"));
        assertEquals("1", offer.get("isDemo"));
        assertTrue(String.valueOf(offer.get("imgs")).startsWith("http://v2.service.example/files/"));
        // The add screen's result code is handed to the market screen by hand, after which the new
        // offer must be listed above the seeded apple offer.
        shadowOf(market).receiveResult(shadowOf(market).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
        com.privaren.znl.Screens.settle();
        List<String> offers = texts(market.findViewById(R.id.sell_fruit_recycle));
        assertTrue(offers.toString(), offers.contains("秦冠苹果") && offers.indexOf("秦冠苹果") < offers.indexOf("红富士苹果"));
    }

    /**
     * Each step fills one more field and submits, and the toast must name the next empty field.
     * Five incomplete submits send nothing, and filling the number field then sends exactly one
     * request.
     */
    @Test
    public void eachFieldIsRequiredThenOnePostIsSent() {
        logIn("13800000016", "123456");
        AddSellFruitActivity add = open(AddSellFruitActivity.class, new Intent());
        int sent = server().calls("tosell/sellfruit/addSellfruit");
        // Ids are kept as strings so one String[][] holds a message and a field, and null means
        // nothing is typed. For example, the second row types "黄金梨" plus the type field's id and
        // expects 内容不能为空, because content is still empty.
        String[][] steps = {{"标题不能为空", null}, {"内容不能为空", "" + R.id.sell_fruit_add_edit_type},
                {"规格不能为空", "" + R.id.sell_fruit_add_edit_content}, {"联系电话不能为空", "" + R.id.sell_fruit_add_edit_specifications},
                {"数量不能为空", "" + R.id.sell_fruit_add_edit_phones}};
        for (String[] step : steps) {
            if (step[1] != null) type(add, Integer.parseInt(step[1]), "黄金梨" + step[1]);
            click(add, R.id.sell_fruit_add_submit);
            assertEquals(step[0], toast());
        }
        assertEquals(sent, server().calls("tosell/sellfruit/addSellfruit"));
        type(add, R.id.sell_fruit_add_edit_numbers, "800");
        click(add, R.id.sell_fruit_add_submit);
        assertEquals(sent + 1, server().calls("tosell/sellfruit/addSellfruit"));
        // The kind is the text typed into the type field in step two, so exactly one stored offer
        // must carry it.
        assertEquals(1, store().where("sellfruit", r -> ("黄金梨" + R.id.sell_fruit_add_edit_type).equals(r.get("kind"))).size());
    }
}
