/*
 * Exercises the supply-and-demand tab of the seedling screen under Robolectric. It covers listing
 * buy and sell posts, opening one post, commenting, liking, favouriting and sharing it, and
 * posting buy and sell requests. supplyTab() logs in, opens SeedActivity and switches to that tab,
 * which starts on buy posts; list() returns the recycler both sub-tabs share. Records are read
 * from store() before an action and the same maps are asserted afterwards. server() call counts
 * taken before an action show when no request went out. Posting screens are started through
 * request(), and their results are delivered back by hand so the list reloads.
 */
package com.privaren.znl.seed;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.failing;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.service.Steps.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.seedling.AddSeedBuyActivity;
import com.privaren.znl.ui.seedling.AddSeedSellActivity;
import com.privaren.znl.ui.seedling.SeedActivity;
import com.privaren.znl.ui.seedling.SeedGQDetailsActivity;
import com.privaren.znl.wxshare.ShareBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** 供求: buy and sell posts, a post with comments, likes, favourite and share, posting a request. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SeedSupplyTest {

    /**
     * Returns with the buy sub-tab showing. The first test depends on this when it finds a buy
     * request before clicking seed_sell.
     */
    private static SeedActivity supplyTab() {
        logIn();
        SeedActivity seed = open(SeedActivity.class, new Intent());
        click(seed, R.id.btm_seed_person_l3);
        return seed;
    }

    /**
     * Uses the same recycler id as the article list. The selected tab and sub-tab decide what it
     * holds.
     */
    private static ViewGroup list(SeedActivity seed) {
        return seed.findViewById(R.id.seed_recycle_one_f);
    }

    @Test
    public void openAPostCommentLikeFavouriteAndShare() {
        SeedActivity seed = supplyTab();
        assertTrue(texts(list(seed)).contains("求购两年生矮化自根砧苹果苗，要求根系发达。"));
        click(seed, R.id.seed_sell);
        String sale = "自家苗圃出售一年生嫁接苗，品种纯正，可现场看苗。";
        List<String> shown = texts(list(seed));
        // The sell list shows each post's text and a publish-time line, and drops the buy request.
        assertTrue(shown.toString(), shown.contains(sale) && shown.contains("发布时间:2026-03-07 16:00:00"));
        assertFalse(shown.contains("求购两年生矮化自根砧苹果苗，要求根系发达。"));

        Map<String, Object> post = store().find("miaomugq", "id", "15112");
        int hits = Integer.parseInt((String) post.get("hits"));
        // Tapping the row raises the stored hits by one, for example "40" to "41", and starts
        // SeedGQDetailsActivity.
        tap(row(list(seed), sale));
        assertEquals(String.valueOf(hits + 1), post.get("hits"));
        SeedGQDetailsActivity details = next(seed);
        shown = texts(details.getWindow().getDecorView());
        // Details print each field after its label, and comments appear with three leading spaces;
        // every comment lookup below keeps those spaces.
        assertTrue(shown.toString(), shown.contains("品种:维纳斯黄金") && shown.contains("数量:5000公斤")
                && shown.contains("规格:高1.2米以上") && shown.contains("联系电话:13800000001")
                && shown.contains("   苗子看着不错，一千棵以上怎么算？"));

        // Opens the comment input. Submitting stores a comment of type miaomugongqiu under cid
        // 15112 and brings the post's comments count to "2".
        click(details, R.id.sell_fruit_detail_replay_num_item);
        type(details, R.id.edit, "一千棵以上每棵便宜五角。");
        click(details, R.id.submit);
        Map<String, Object> comment = store().find("comments", "ccontent", "一千棵以上每棵便宜五角。");
        assertEquals("miaomugongqiu", comment.get("type"));
        assertEquals("15112", comment.get("cid"));
        assertEquals("2", post.get("comments"));
        ViewGroup comments = details.findViewById(R.id.sell_fruit_detail_recycle);
        tap(row(comments, "   一千棵以上每棵便宜五角。").findViewById(R.id.consultation_details_thumbs_l));
        assertEquals("点赞成功", toast());
        assertEquals("1", comment.get("likes"));
        // The like count is read after the first like. The second tap on the same comment gets a
        // different toast and leaves the like endpoint's count unchanged.
        int likes = server().calls("all/comments/like");
        tap(row(comments, "   一千棵以上每棵便宜五角。").findViewById(R.id.consultation_details_thumbs_l));
        assertEquals("您已经点过赞了", toast());
        assertEquals(likes, server().calls("all/comments/like"));

        menu(details, R.id.collection);
        assertEquals("收藏成功", toast());
        // Exactly one favourite row must match the post id, the seed type, the variety as its
        // title and the account's login id.
        assertEquals(1, store().where("favs", f -> "15112".equals(f.get("favId")) && "seed".equals(f.get("favType"))
                && "维纳斯黄金".equals(f.get("favTitle")) && "13800000001".equals(f.get("loginId"))).size());
        menu(details, R.id.share_we_chat);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog);
    }

    @Test
    public void aFailedTabLoadLeavesTheTabsWorking() {
        SeedActivity seed = supplyTab();
        // The list endpoint fails while the sell sub-tab is clicked. Afterwards the buy sub-tab
        // must still load its posts.
        failing("miaomugq/miaomugqList", () -> click(seed, R.id.seed_sell));
        click(seed, R.id.seed_buy);
        assertTrue(texts(list(seed)).contains("求购两年生矮化自根砧苹果苗，要求根系发达。"));
    }

    @Test
    public void postABuyAndASellRequest() {
        SeedActivity seed = supplyTab();
        tap(seed.findViewById(R.id.image));
        Intent request = request(seed, AddSeedBuyActivity.class);
        AddSeedBuyActivity buy = next(seed);
        // The buy form's specification field is stored as address, while the sell form below
        // stores the same field as guige.
        type(buy, R.id.seed_variety, "红将军");
        type(buy, R.id.seed_number, "800");
        type(buy, R.id.seed_specification, "烟台市栖霞市庄园街道");
        type(buy, R.id.seed_phone, "13800000001");
        type(buy, R.id.seed_content, "求购红将军嫁接苗，春季栽植。");
        click(buy, R.id.seed_sure);
        Map<String, Object> wanted = store().find("miaomugq", "content", "求购红将军嫁接苗，春季栽植。");
        assertEquals("1", wanted.get("type"));
        assertEquals("红将军", wanted.get("pinzhong"));
        assertEquals("烟台市栖霞市庄园街道", wanted.get("address"));
        // nickname comes from the logged-in account, not from any form field.
        assertEquals("王果农", wanted.get("nickname"));
        assertTrue(buy.isFinishing());
        // The buy screen finishes itself. Its result is delivered back by hand so the buy list
        // reloads with the new request.
        shadowOf(seed).receiveResult(request, 9, null);
        settle();
        assertTrue(texts(list(seed)).contains("求购红将军嫁接苗，春季栽植。"));

        // The plus image opens the buy form or the sell form depending on the sub-tab, so the
        // sub-tab is switched first.
        click(seed, R.id.seed_sell);
        tap(seed.findViewById(R.id.image));
        request = request(seed, AddSeedSellActivity.class);
        AddSeedSellActivity sell = next(seed);
        type(sell, R.id.seed_variety, "鲁丽");
        type(sell, R.id.seed_number, "3000");
        type(sell, R.id.seed_specification, "二年生");
        type(sell, R.id.seed_phone, "13800000001");
        type(sell, R.id.seed_content, "出售鲁丽苹果苗，根系好。");
        // The sell form's photo is uploaded before the post. The stored image is that upload's URL
        // and is also the first imagesList entry.
        tap(sell.findViewById(R.id.seed_img));
        pickPhoto(sell, "leaf.jpg");
        click(sell, R.id.seed_sure);
        Map<String, Object> offered = store().find("miaomugq", "content", "出售鲁丽苹果苗，根系好。");
        assertEquals("2", offered.get("type"));
        assertEquals("二年生", offered.get("guige"));
        assertTrue(((String) offered.get("image")).startsWith("http://v2.service.example/files/"));
        assertEquals(offered.get("image"), ((List<?>) offered.get("imagesList")).get(0));
        shadowOf(seed).receiveResult(request, 9, null);
        settle();
        assertTrue(texts(list(seed)).contains("出售鲁丽苹果苗，根系好。"));
    }

    @Test
    public void requestsNeedTheirFields() {
        logIn();
        int posts = server().calls("miaomugq/addMiaomugq");
        AddSeedBuyActivity buy = open(AddSeedBuyActivity.class, new Intent());
        // Checks stop at the first empty field in order. With nothing filled, variety is reported;
        // once variety and number are filled, address is reported.
        click(buy, R.id.seed_sure);
        assertEquals("品种未填写", toast());
        type(buy, R.id.seed_variety, "红将军");
        type(buy, R.id.seed_number, "800");
        click(buy, R.id.seed_sure);
        assertEquals("地址未填写", toast());

        AddSeedSellActivity sell = open(AddSeedSellActivity.class, new Intent());
        type(sell, R.id.seed_variety, "鲁丽");
        type(sell, R.id.seed_number, "3000");
        // The sell form checks the contact field before the description.
        click(sell, R.id.seed_sure);
        assertEquals("联系方式未填写", toast());
        type(sell, R.id.seed_phone, "13800000001");
        click(sell, R.id.seed_sure);
        assertEquals("描述未填写", toast());
        // None of the refused submits reached addMiaomugq.
        assertEquals(posts, server().calls("miaomugq/addMiaomugq"));
    }
}
