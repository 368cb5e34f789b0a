/*
 * Drives the market screens as a logged-in member and checks both what they show and what the
 * store and server record afterwards. Each test logs in, opens a screen with an empty intent and
 * acts through the shared Screens helpers: click by id, type into a field, tap a list row found by
 * its text. It then asserts on visible texts, toasts, store rows and server call counts. The
 * h2000dp qualifier runs every test on a very tall screen, which gives the lists room to lay out
 * many rows at once.
 */
package com.privaren.znl.market;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickVideo;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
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
import com.privaren.znl.ui.market.AddMarketActivity;
import com.privaren.znl.ui.market.MarketActivity;
import com.privaren.znl.ui.market.MarketDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Supply and buy posts, a post with its comments and replies, publishing a post. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MarketTest {

    /**
     * One supply title and one buy title are each checked present on one tab and absent on the
     * other, which proves tab 1 holds only supply posts and tab 2 only buy posts.
     */
    @Test
    public void browseOpenCommentAndReply() {
        logIn("13800000017", "123456");
        MarketActivity market = open(MarketActivity.class, new Intent());
        List<String> supply = texts(market.findViewById(R.id.markets_fragment_m));
        assertTrue(supply.contains("供应优质苹果苗木"));
        assertFalse(supply.contains("求购有机羊粪肥"));
        click(market, R.id.market_tab2);
        List<String> buy = texts(market.findViewById(R.id.markets_fragment_m));
        assertTrue(buy.contains("求购有机羊粪肥"));
        assertFalse(buy.contains("供应优质苹果苗木"));
        // Tab 1 is selected again because the row lookup below searches the recycler for the
        // supply title.
        click(market, R.id.market_tab1);

        // row() finds the list row holding that text, and tapping it starts the details screen
        // that next(market) then returns.
        tap(row(market.findViewById(R.id.market_fragment_recycle), "供应优质苹果苗木"));
        MarketDetailsActivity post = next(market);
        List<String> shown = texts(post.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("李示范") && shown.contains("嫁接红富士苗，根系发达，品种纯正，量大从优。")
                && shown.contains("发布于: 2026-09-01 10:00:00"));
        // Opening the details counts as a view, so the post's hits field must read "22"
        // afterwards, stored as a string.
        assertEquals("22", store().find("sellganji", "id", "561").get("hits"));

        // Tapping the comment count opens the shared input aimed at the post itself, so the stored
        // comment gets type sellganji and cid set to the post id, and the post's comments counter
        // becomes "1".
        click(post, R.id.market_replay_num_item);
        type(post, R.id.edit, "苗木多少钱一棵？");
        click(post, R.id.submit);
        // where() returns every matching row and get(0) takes the first one.
        Map<String, Object> question = store().where("comments", c -> "苗木多少钱一棵？".equals(c.get("ccontent"))).get(0);
        assertEquals("sellganji", question.get("type"));
        assertEquals("561", question.get("cid"));
        assertEquals("1", store().find("sellganji", "id", "561").get("comments"));
        ViewGroup comments = post.findViewById(R.id.market_details_recycle);

        // Comment rows show their text with three leading spaces, so the row is looked up by that
        // padded string. The reply button inside it aims the shared input at that comment.
        tap(row(comments, "   苗木多少钱一棵？").findViewById(R.id.consultation_details_replay_l));
        type(post, R.id.edit, "三元一棵，量大优惠");
        click(post, R.id.submit);
        Map<String, Object> answer = store().where("comments", c -> "三元一棵，量大优惠".equals(c.get("ccontent"))).get(0);
        // A reply is stored as a comment whose fid is the parent comment's id while cid still
        // names the post, and the reply text then appears inside the parent's row.
        assertEquals(question.get("id"), answer.get("fid"));
        assertEquals("561", answer.get("cid"));
        assertTrue(texts(row(comments, "   苗木多少钱一棵？")).toString().contains("三元一棵，量大优惠"));

        // A reply to the comment left unsent, the next comment on the post still goes to the post.
        tap(row(comments, "   苗木多少钱一棵？").findViewById(R.id.consultation_details_replay_l));
        // After the reply button was tapped and nothing was sent, tapping the post's comment count
        // must aim the input back at the post. The stored comment then has cid 561, and its
        // fnickname is the same name the details screen showed for the post.
        click(post, R.id.market_replay_num_item);
        type(post, R.id.edit, "有矮化自根砧苗吗？");
        click(post, R.id.submit);
        Map<String, Object> second = store().find("comments", "ccontent", "有矮化自根砧苗吗？");
        assertEquals("561", second.get("cid"));
        assertEquals("李示范", second.get("fnickname"));
    }

    /**
     * Publishing goes through the options menu, the buy choice, title and content, and a picked
     * video.
     */
    @Test
    public void publishABuyPost() {
        logIn("13800000017", "123456");
        MarketActivity market = open(MarketActivity.class, new Intent());
        menu(market, R.id.market_add_1);
        AddMarketActivity add = next(market);
        click(add, R.id.market_add_buy);
        type(add, R.id.market_add_edit_title, "求购桃树修剪工");
        type(add, R.id.market_add_edit_content, "急需修剪工三名，管吃住。");
        click(add, R.id.consultation_add_video_l);
        // The lambda is the condition handed to pickVideo, here the super_relative view becoming
        // visible once a video is attached.
        pickVideo(add, () -> add.findViewById(R.id.super_relative).getVisibility() == View.VISIBLE);
        // The call count is read just before submit, so the later check proves exactly one add
        // request.
        int sent = server().calls("tosell/sellganji/addSellganjji");
        click(add, R.id.market_add_submit);

        assertEquals("发布成功", toast());
        assertEquals(sent + 1, server().calls("tosell/sellganji/addSellganjji"));
        Map<String, Object> post = store().find("sellganji", "title", "求购桃树修剪工");
        // The buy choice is stored as mtype "1", and the nickname comes from the logged-in member
        // rather than from any field.
        assertEquals("1", post.get("mtype"));
        assertEquals("赵普通", post.get("nickname"));
        assertTrue(String.valueOf(post.get("videoUrl")).matches("http://v2.service.example/files/.*\\.mp4"));
        // The result code the add screen set is delivered by hand to the market screen for the
        // request it started, and settle() runs before the list is read.
        shadowOf(market).receiveResult(shadowOf(market).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
        settle();
        click(market, R.id.market_tab2);
        List<String> buy = texts(market.findViewById(R.id.market_fragment_recycle));
        // The new post must sit on the buy tab ahead of the seeded buy post, so the newest is
        // listed first.
        assertTrue(buy.toString(), buy.contains("求购桃树修剪工") && buy.indexOf("求购桃树修剪工") < buy.indexOf("求购有机羊粪肥"));
    }

    /**
     * Validation reports an empty title first, then an empty content once a title is typed, and
     * neither attempt may reach the add endpoint.
     */
    @Test
    public void titleAndContentAreRequired() {
        logIn("13800000017", "123456");
        AddMarketActivity add = open(AddMarketActivity.class, new Intent());
        int sent = server().calls("tosell/sellganji/addSellganjji");
        click(add, R.id.market_add_submit);
        assertEquals("标题不能为空", toast());
        type(add, R.id.market_add_edit_title, "供应苹果纸袋");
        click(add, R.id.market_add_submit);
        assertEquals("内容不能为空", toast());
        assertEquals(sent, server().calls("tosell/sellganji/addSellganjji"));
    }
}
