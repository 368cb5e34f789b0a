/*
 * Tests the points shop and the lottery against the test store. Exchanging a good changes the
 * points, the spending log and the result code. The confirm screen refuses a zero quantity and too
 * few points, and categories and best goods lead to their details. A wheel spin deducts its cost,
 * records a prize and shows it. Each check compares store values read before and after the action,
 * and the failed-reload tests hand each list to a shared helper.
 */
package com.privaren.znl.shopaccount;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.gridKey;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.dialogTexts;
import static com.privaren.znl.shopact.Shop.points;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.PtsDetail;
import com.privaren.znl.ui.shop.A1BuyBestPtsActivity;
import com.privaren.znl.ui.shop.A1BuyPtsActivity;
import com.privaren.znl.ui.shop.A1BuyPtsConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyPtsDetailActivity;
import com.privaren.znl.ui.shop.A1BuyPtsLotteryListActivity;
import com.privaren.znl.ui.shop.A1BuyPtsLotteryLogListActivity;
import com.privaren.znl.ui.shop.A1BuyPtsLotteryViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Goods are exchanged for points; the lottery spends points and records the prize. */
@RunWith(ZnlTestRunner.class)
public class PointsTest {

    /**
     * One account has points enough to exchange and spin; the other has 20 points, too few for
     * either.
     */
    static final String RICH = "13800000185";
    static final String POOR = "13800000183";

    /**
     * Returns the account's point logs of type "1", the spending entries an exchange appends to.
     */
    static List<Map<String, Object>> spent(String phone) {
        return store().where("ptsLogs", l -> phone.equals(l.get("login_id")) && "1".equals(l.get("log_type")));
    }

    @Test
    public void aGoodIsExchangedForItsPoints() {
        logInAs(RICH);
        // The balance before the exchange; it is also shown on the mall and passed to the detail
        // as my_points.
        int before = points(RICH);
        A1BuyPtsActivity mall = open(A1BuyPtsActivity.class, gridKey("jifenShop"));
        assertTrue(shown(mall).toString(), shown(mall).containsAll(List.of("积分商城", "吴满仓的积分", String.valueOf(before),
                "不锈钢保温壶", "全部", "日用百货", "农资用品", "积分300")));

        RecyclerView goods = mall.findViewById(R.id.pullToRefreshGridView);
        // Adapter position 1 is the 300-point flask; settle lets the tap's work finish before the
        // started screen is taken.
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        A1BuyPtsDetailActivity detail = next(mall);
        assertEquals(String.valueOf(before), detail.getIntent().getStringExtra("my_points"));
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("不锈钢保温壶", "300", "日用百货", "1L")));
        click(detail, R.id.buy_ll);
        A1BuyPtsConfirmActivity confirm = next(detail);
        // On this screen sub_btn raises the quantity: two taps from 0 give 2, and 2 × 300 gives
        // the 600 shown.
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.sub_btn);
        assertTrue(shown(confirm).containsAll(List.of("确认兑换", "积分:300", "600", "吴满仓")));
        int logs = spent(RICH).size();
        // Confirming sends the order. The screen sets result code 105, the balance drops by 600,
        // and one spending log of 600 is appended.
        click(confirm, R.id.confirm_exchange_ll);

        assertEquals("订单提交成功", toast());
        assertEquals(105, shadowOf(confirm).getResultCode());
        assertEquals(before - 600, points(RICH));
        assertEquals(logs + 1, spent(RICH).size());
        // The new log sits at index logs, the old size, because it is appended at the end.
        assertEquals("600", spent(RICH).get(logs).get("pts"));
    }

    @Test
    public void exchangeWaitsForAGoodTheServerGives() {
        logInAs(RICH);
        // 18399 is no good of the server's, so the detail never comes
        A1BuyPtsDetailActivity detail = open(A1BuyPtsDetailActivity.class, extras("title", "商品详情",
                "product_id", "18399", "my_points", String.valueOf(points(RICH))));
        // With no detail loaded, buy starts nothing and the screen stays open.
        click(detail, R.id.buy_ll);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anExchangeNeedsAQuantityAndEnoughPoints() {
        logInAs(POOR);
        Gson gson = new Gson();
        Intent intent = extras("title", "确认兑换", "my_points", "20");
        // The store's row for good 18304 is round-tripped through Gson into a PtsDetail, the form
        // the confirm screen takes as its product extra.
        intent.putExtra("product", gson.fromJson(gson.toJson(store().find("jifenGoods", "id", "18304")), PtsDetail.class));
        A1BuyPtsConfirmActivity confirm = open(A1BuyPtsConfirmActivity.class, intent);
        int saves = server().calls("JifenOrderSave.ashx");
        // A quantity of 0 is refused before any JifenOrderSave request is sent.
        click(confirm, R.id.confirm_exchange_ll);
        assertEquals("购买数量不能为0", toast());
        assertEquals(saves, server().calls("JifenOrderSave.ashx"));

        // One tap makes the quantity 1. Twenty points are too few for this good, so the exchange
        // is refused and the balance stays 20.
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.confirm_exchange_ll);
        assertEquals("您的积分不够", toast());
        assertEquals(20, points(POOR));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aCategoryShowsItsGoodsAndTheBestGoodsOpenTheirDetail() {
        logInAs(RICH);
        A1BuyPtsActivity mall = open(A1BuyPtsActivity.class, gridKey("jifenShop"));
        GridView cats = mall.findViewById(R.id.lv_Left);
        // Grid position 2 picks a category that holds the flask and the noodle box but not the
        // straw hat.
        cats.performItemClick(cats.getChildAt(2), 2, 2);
        settle();
        List<String> goods = texts(mall.findViewById(R.id.pullToRefreshGridView));
        assertTrue(goods.toString(), goods.containsAll(List.of("不锈钢保温壶", "精品挂面礼盒")));
        assertFalse(goods.contains("防晒草帽"));

        A1BuyBestPtsActivity best = open(A1BuyBestPtsActivity.class, extras("title", "精品推荐"));
        assertTrue(shown(best).toString(), shown(best).containsAll(List.of("积分300", "积分800")));
        ((GridView) best.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // Item position 1 of the best goods opens the sprayer's detail.
        A1BuyPtsDetailActivity detail = next(best);
        assertTrue(shown(detail).toString(), shown(detail).contains("手动农用喷雾器"));
    }

    @Test
    public void aSpinTakesItsPointsAndRecordsThePrize() throws InterruptedException {
        logInAs(RICH);
        A1BuyPtsLotteryListActivity list = open(A1BuyPtsLotteryListActivity.class, extras("title", "积分抽奖"));
        assertTrue(shown(list).containsAll(List.of("积分抽奖", "积分大转盘", "秋收幸运转盘")));
        ((PullToRefreshGridView) list.findViewById(R.id.pullToRefreshGridView)).getRefreshableView().performItemClick(null, 0, 0);
        // The first lottery, at position 0, opens a wheel whose spins cost 50 points.
        A1BuyPtsLotteryViewActivity wheel = next(list);
        int before = points(RICH);
        assertTrue(shown(wheel).toString(), shown(wheel).containsAll(List.of("每次抽奖需积分:50", "剩余积分:" + before)));

        // The spin takes its 50 points on the server at once, before the wheel stops. The prize is
        // read from this account's newest wheel log.
        click(wheel, R.id.indicator_iv);
        assertEquals(before - 50, points(RICH));
        List<Map<String, Object>> wins = store().where("wheelLogs", l -> RICH.equals(l.get("login_id")));
        String prize = (String) wins.get(wins.size() - 1).get("pname");
        // Real time passes as well as 5 seconds of main-looper time, so the spin runs through
        // before the result dialog is read.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("恭喜您抽中了" + prize));
        // The remaining points shown drop by the same 50.
        assertTrue(shown(wheel).contains("剩余积分:" + (before - 50)));

        // The log screen lists the same prize under the wheel's title.
        click(wheel, R.id.lottery_log_tv);
        A1BuyPtsLotteryLogListActivity logs = next(wheel);
        assertTrue(shown(logs).toString(), shown(logs).containsAll(List.of("奖品:" + prize, "积分大转盘")));
    }

    @Test
    public void aSpinIsRefusedBeforeTheStartAndWithTooFewPoints() {
        logInAs(POOR);
        // Wheel 18402 has not started yet: the tap raises a toast and sends no WheelPrizeRate
        // request.
        A1BuyPtsLotteryViewActivity early = open(A1BuyPtsLotteryViewActivity.class, extras("title", "转盘抽奖", "id", "18402"));
        int spins = server().calls("WheelPrizeRate.ashx");
        click(early, R.id.indicator_iv);
        assertEquals("抽奖尚未开始", toast());
        assertEquals(spins, server().calls("WheelPrizeRate.ashx"));

        // Wheel 18401 is open, but 20 points are under its 50-point cost, so a failure dialog
        // shows and the points stay 20.
        A1BuyPtsLotteryViewActivity wheel = open(A1BuyPtsLotteryViewActivity.class, extras("title", "转盘抽奖", "id", "18401"));
        click(wheel, R.id.indicator_iv);
        assertTrue(dialogTexts().containsAll(List.of("失败提示", "您的积分不足50，无法抽奖")));
        assertEquals(20, points(POOR));
    }

    @Test
    public void aFailedReloadOfTheLotteriesStopsTheIndicatorSoTheyCanBePulledAgain() {
        logInAs(RICH);
        A1BuyPtsLotteryListActivity list = open(A1BuyPtsLotteryListActivity.class, extras("title", "积分抽奖"));
        PullToRefreshGridView grid = list.findViewById(R.id.pullToRefreshGridView);
        // One reload of WheelPrizeList.ashx fails; the grid is then pulled again and both wheels
        // show.
        pullAgainAfterAFailedReload(list, grid, "WheelPrizeList.ashx");
        assertTrue(shown(list).toString(), shown(list).containsAll(List.of("积分大转盘", "秋收幸运转盘")));
    }

    @Test
    public void aFailedReloadOfMyLotteryLogStopsTheIndicatorSoItCanBePulledAgain() {
        // A log row is added first so the list has something to show. Map.of cannot be changed, so
        // its entries are copied into a LinkedHashMap, which can.
        store().insert("wheelLogs", new LinkedHashMap<>(Map.of("login_id", RICH, "w_title", "积分大转盘",
                "pname", "防晒草帽", "play_date", "2025-03-01 10:00:00")));
        logInAs(RICH);
        A1BuyPtsLotteryLogListActivity logs = open(A1BuyPtsLotteryLogListActivity.class, extras("title", "抽奖记录"));
        PullToRefreshListView view = logs.findViewById(R.id.pullToRefreshView);
        // The reload of WheelMyLogs.ashx fails once, and the list pulled again must show the
        // inserted prize.
        pullAgainAfterAFailedReload(logs, view, "WheelMyLogs.ashx");
        assertTrue(shown(logs).toString(), shown(logs).contains("奖品:防晒草帽"));
    }
}
