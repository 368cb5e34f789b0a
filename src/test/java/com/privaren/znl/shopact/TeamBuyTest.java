/*
 * Drives the group-buy screens against the test store and server: joining and opening groups,
 * paying with bond or through Alipay, ordering by quantity, and browsing my groups and a group's
 * members. Each test logs in, opens a screen, acts on its views and follows the screen it starts.
 * It then checks toasts, the next started activity and rows in the store. Bond balances are read
 * before and after payment so the exact charge can be asserted. detail() and groupsHeadedBy share
 * activity id 18105, so a group opened from that screen is one the helper counts.
 */
package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.gridKey;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payPassword;
import static com.privaren.znl.Screens.payWay;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapText;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.bond;
import static com.privaren.znl.shopact.Shop.orders;
import static com.privaren.znl.shopact.Shop.pull;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static com.privaren.znl.shopact.Shop.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.TeamBuyView;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyTeamBuyConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyTeamBuyDetail1Activity;
import com.privaren.znl.ui.shop.A1BuyTeamBuyDetailActivity;
import com.privaren.znl.ui.shop.A1BuyTeamBuySuccessActivity;
import com.privaren.znl.ui.shop.SureShopTuanActivity;
import com.privaren.znl.ui.shop.TuanActivity;
import com.privaren.znl.ui.shop.TuanListActivity;
import com.privaren.znl.wxshare.ShareBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Group buys are opened, joined and paid; my groups list them with their members. */
@RunWith(ZnlTestRunner.class)
public class TeamBuyTest {

    /**
     * Opens the detail screen for activity 18105 of the nongz mall; the same id is the a_id that
     * groupsHeadedBy filters on.
     */
    static A1BuyTeamBuyDetailActivity detail() {
        return open(A1BuyTeamBuyDetailActivity.class, extras("title", "团  购", "id", "18105", "mall_type", "nongz"));
    }

    /**
     * Keeps stored tuans rows whose login_id is the given phone and whose a_id is 18105, so after
     * one group is opened the list has one entry; a phone with no groups gives an empty list.
     */
    static List<Map<String, Object>> groupsHeadedBy(String phone) {
        return store().where("tuans", t -> phone.equals(t.get("login_id")) && "18105".equals(t.get("a_id")));
    }

    @Test
    public void joiningAGroupPaysWithBondAndAddsMeToIt() {
        logInAs("13800000181");
        // The balance is read before paying so a drop of exactly 200 can be checked; the confirm
        // screen must show ¥200.00 for the same group.
        double before = bond("13800000181");
        A1BuyTeamBuyDetailActivity detail = detail();
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("苹果套袋阶梯团购", "赵春花", "3人",
                "190.00元", "5人", "180.00元", "团购价开团")));

        ListView groups = detail.findViewById(R.id.team_buys_clv);
        // Walks every adapter row and clicks the tuan_l view only in the row whose tuan_id is
        // 18151, the group that must later hold this login as a member; each matching row is built
        // through getView before its view is clicked.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if ("18151".equals(((TeamBuyView.TuanlistBean) groups.getAdapter().getItem(i)).tuan_id)) {
                groups.getAdapter().getView(i, null, groups).findViewById(R.id.tuan_l).performClick();
            }
        }
        settle();
        A1BuyTeamBuyConfirmActivity confirm = next(detail);
        assertTrue(shown(confirm).containsAll(List.of("确认参团", "¥200.00")));
        // Picks bond as the payment way, and payPassword answers its prompt; a drop of exactly 200
        // and a single tuanUsers row for 18151 show the join was charged and recorded once.
        payWay(confirm, R.id.item_popupwindows_nonglbond);
        tapText(confirm.getWindow().getDecorView(), "提交订单");
        payPassword("123456");

        assertEquals("参团成功", toast());
        assertEquals(TuanListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The balance is a double, so it is compared with a 0.001 tolerance: for example, 1000.0
        // before must read 800.0 after.
        assertEquals(before - 200, bond("13800000181"), 0.001);
        assertEquals(1, store().where("tuanUsers", u -> "18151".equals(u.get("tuan_id"))
                && "13800000181".equals(u.get("login_id"))).size());
    }

    @Test
    public void openingAGroupByAlipayLeavesItsOrderUnpaidAndASecondOneIsRefused() {
        logInAs("13800000184");
        A1BuyTeamBuyDetailActivity detail = detail();
        // No payWay call is made here, so submitting goes to the Alipay portal, whose intent must
        // carry the new order's order_id while that order's pay_status stays false.
        click(detail, R.id.team_buy_ll);
        A1BuyTeamBuyConfirmActivity confirm = next(detail);
        assertTrue(shown(confirm).contains("确认开团"));
        tapText(confirm.getWindow().getDecorView(), "提交订单");

        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        Map<String, Object> order = orders("13800000184", "18105").get(0);
        assertEquals(order.get("order_id"), portal.getStringExtra("order_id"));
        assertEquals(false, order.get("pay_status"));
        // One group headed by this login exists straight after opening, even though its order is
        // unpaid.
        assertEquals(1, groupsHeadedBy("13800000184").size());

        // A second try from a fresh detail screen is refused with a toast and adds no group, so
        // the count stays at 1.
        A1BuyTeamBuyDetailActivity again = detail();
        click(again, R.id.team_buy_ll);
        assertEquals("您无法开团", toast());
        assertEquals(1, groupsHeadedBy("13800000184").size());
    }

    @Test
    public void groupBuyWithQuantityOpensTheCurrentGroupAndPaysEachUnit() {
        logInAs("13800000181");
        double before = bond("13800000181");
        A1BuyTeamBuyDetail1Activity detail = open(A1BuyTeamBuyDetail1Activity.class, extras("title", "团  购", "id", "18107",
                "activities_name", "有机肥拼团", "mall_type", "nongz", "sign_count", "0"));
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("该活动限下[1]单，每单限[10]组/个",
                "生物有机肥", "¥60.00元", "立即参团")));
        click(detail, R.id.buy_ll);
        SureShopTuanActivity confirm = next(detail);

        // The order endpoint's call count is saved so the refusal at quantity 0 can be shown to
        // send nothing.
        int saved = server().calls("NongzTuanOrder.ashx");
        click(confirm, R.id.confirm_buy_ll);
        assertEquals("购买数量不能为0", toast());
        assertEquals(saved, server().calls("NongzTuanOrder.ashx"));

        // Two sub_btn clicks take the quantity from 0 to 2, as nz_count 2 confirms, so the bond
        // charge is 2 × 60.00 = 120.
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.confirm_buy_ll);
        payPassword("123456");
        assertEquals("开团成功", toast());
        assertEquals(before - 120, bond("13800000181"), 0.001);
        assertEquals(2, ((Number) orders("13800000181", "18107").get(0).get("nz_count")).intValue());
        assertEquals(TuanListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGroupBuysListMyGroupsAndAGroupShowsItsMembers() {
        logInAs("13800000182");
        TuanListActivity list = open(TuanListActivity.class, gridKey("tuanOrder"));
        assertTrue(shown(list).toString(), shown(list).containsAll(List.of("团购订单", "苹果套袋阶梯团购", "团长",
                "团购单价: 200.00元/件")));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshView)).getRefreshableView();
        // Clicks list position 1 with id 1; the group page it opens must show the line for the
        // member who joined.
        rows.performItemClick(null, 1, 1);
        TuanActivity group = next(list);
        assertTrue(shown(group).toString(), shown(group).containsAll(List.of("团购详情", "赵春花在2025-03-01 10:00:00参团")));
    }

    @Test
    public void successScreenOffersTheGroupForSharing() {
        logInAs("13800000182");
        A1BuyTeamBuySuccessActivity success = open(A1BuyTeamBuySuccessActivity.class, extras("tuan_id", "18151"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.share_result_btn).getVisibility());
        click(success, R.id.share_result_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog);
    }

    @Test
    public void reachingTheEndOfMyGroupBuysAddsTheNextPage() {
        for (int i = 1; i <= 12; i++) {
            // Each copy starts from the member row 18161, loses its id and gets a fresh tuan_id
            // from store().newId(), so twelve separate groups titled 团购1 to 团购12 belong to the new
            // login.
            Map<String, Object> row = new LinkedHashMap<>(store().find("tuanUsers", "id", "18161"));
            row.remove("id");
            row.put("tuan_id", store().newId());
            row.put("login_id", "13800000185");
            row.put("a_title", "团购" + i);
            store().insert("tuanUsers", row);
        }
        logInAs("13800000185");
        TuanListActivity list = open(TuanListActivity.class, gridKey("tuanOrder"));
        PullToRefreshListView view = list.findViewById(R.id.pullToRefreshView);
        // After the pull, the shown rows must include both ends of the inserted run, 团购12 and 团购1,
        // along with 团购2 and 团购3.
        pull(view, true);
        List<String> shown = rows(view.getRefreshableView());
        assertTrue(shown.toString(), shown.containsAll(List.of("团购12", "团购3", "团购2", "团购1")));
    }

    @Test
    public void aFailedReloadOfMyGroupBuysStopsTheIndicatorSoTheyCanBePulledAgain() {
        logInAs("13800000182");
        TuanListActivity list = open(TuanListActivity.class, gridKey("tuanOrder"));
        PullToRefreshListView view = list.findViewById(R.id.pullToRefreshView);
        // Names the list endpoint whose reload fails; the seeded group must still be listed once
        // it has been pulled again.
        pullAgainAfterAFailedReload(list, view, "NongzTuanMyList.ashx");
        assertTrue(rows(view.getRefreshableView()).toString(), rows(view.getRefreshableView()).contains("苹果套袋阶梯团购"));
    }

    @Test
    public void aFailedReloadOfAGroupsMembersStopsTheIndicatorSoTheyCanBePulledAgain() {
        logInAs("13800000182");
        TuanListActivity list = open(TuanListActivity.class, gridKey("tuanOrder"));
        ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshView)).getRefreshableView().performItemClick(null, 1, 1);
        TuanActivity group = next(list);
        PullToRefreshListView members = group.findViewById(R.id.pullToRefreshView);
        // The same check for a group's member list, with the member endpoint failing instead; the
        // join line must still show afterwards.
        pullAgainAfterAFailedReload(group, members, "NongzTuanUserList.ashx");
        assertTrue(shown(group).toString(), shown(group).contains("赵春花在2025-03-01 10:00:00参团"));
    }
}
