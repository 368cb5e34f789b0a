/*
 * Drives the mall's activity screens under Robolectric against a test server and store: a list
 * that sends each item to a screen by its kind, and a promotion's detail, confirm and payment
 * screens. Each test logs in, opens a screen with intent extras, taps views, then checks shown
 * texts, started intents, toasts and the rows the store holds afterwards. Server endpoint counts
 * are read just before an action and compared just after it, so only calls made by that action are
 * measured. Helpers open a detail page, copy promotion 18101 into an unlimited one, and reach an
 * Alipay confirm screen.
 */
package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payPassword;
import static com.privaren.znl.Screens.payWay;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.bond;
import static com.privaren.znl.shopact.Shop.orders;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.NongzActivitiesItem;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesDetailActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesKanActivity;
import com.privaren.znl.ui.shop.A1BuyNongzChildActivitiesActivity;
import com.privaren.znl.ui.shop.A1BuyNongzSecKillDetailActivity;
import com.privaren.znl.ui.shop.A1BuyTeamBuyDetail1Activity;
import com.privaren.znl.ui.shop.A1BuyTeamBuyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mall's activities open by their kind; a promotion is checked, confirmed and paid. */
@RunWith(ZnlTestRunner.class)
public class ActivitiesTest {

    /**
     * The login every test here acts as; orders and bond are looked up by it.
     */
    static final String ME = "13800000181";

    /**
     * With a sign_count extra the buy tap calls NongzActivityAuth.ashx, as
     * promotionIsCheckedConfirmedAndPaidWithBond counts; without one it calls
     * NongzActSignCount.ashx instead. The tests pass "1" to reach the full-quota refusal.
     */
    static A1BuyNongzActivitiesDetailActivity detail(String id, String signCount) {
        return open(A1BuyNongzActivitiesDetailActivity.class, extras("title", "活动详情", "id", id,
                "activities_name", "活动", "mall_type", "nongz", "sign_count", signCount));
    }

    /** A promotion as 18101 but with no count limit ("0"), in no list; gives its id. */
    static String unlimitedPromotion() {
        // The LinkedHashMap copy lets the row be changed without touching the seeded promotion
        // 18101.
        Map<String, Object> row = new LinkedHashMap<>(store().find("nongzActivities", "id", "18101"));
        // A fresh id keeps the inserted copy from clashing with row 18101.
        row.put("id", store().newId());
        row.remove("f_id");
        // The tests that use this copy expect its confirm to save through
        // NongzActivityOrderSave.ashx.
        row.put("count_limit", "0");
        // The insert returns the stored row, and its id is what callers pass to detail.
        return (String) store().insert("nongzActivities", row).get("id");
    }

    /** Buys the promotion from its page and picks 支付宝 on the confirm screen. */
    static A1BuyNongzActivitiesConfirmActivity alipayConfirm(String id) {
        A1BuyNongzActivitiesDetailActivity detail = detail(id, "0");
        click(detail, R.id.buy_ll);
        // next(detail) takes the screen that the buy tap started.
        A1BuyNongzActivitiesConfirmActivity confirm = next(detail);
        // The confirm screen starts on bond payment; after picking Alipay, confirming opens a
        // payment portal and asks for no pay password.
        payWay(confirm, R.id.item_popupwindows_alipay);
        return confirm;
    }

    @Test
    public void listShowsTheActivitiesAndOpensEachByItsKind() {
        logInAs(ME);
        A1BuyNongzActivitiesActivity list = open(A1BuyNongzActivitiesActivity.class, extras("mall_type", "nongz",
                "class_name", "农资", "isShowNongzPrice", true, "title", "农资活动"));
        List<String> shown = shown(list);
        // The two date labels are the start and end shown on list items; the row texts are joined
        // into the failure message to show what did appear.
        assertTrue(shown.toString(), shown.containsAll(List.of("农资活动", "春耕复合肥买十送一", "尿素限时秒杀",
                "开始:2020-01-01 00:00:00", "结束:2099-12-31 23:59:59")));
        // The pull wrapper holds the real GridView, whose adapter carries the loaded items.
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
        // Eight items: positions 2 to 6 are the five kinds checked below, and position 7 is a
        // group that opens a child list.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("冬季农资专场", ((NongzActivitiesItem) grid.getAdapter().getItem(7)).getTitle());
        Class<?>[] screens = {A1BuyNongzActivitiesDetailActivity.class, A1BuyNongzSecKillDetailActivity.class,
                A1BuyTeamBuyDetailActivity.class, A1BuyNongzActivitiesKanActivity.class, A1BuyTeamBuyDetail1Activity.class};
        for (int i = 0; i < screens.length; i++) {
            // Worked case: i = 0 clicks position 2, which must start the plain detail screen with
            // id "18103"; i = 4 clicks position 6, a team-buy screen with id "18107". Position and
            // row id are passed equal.
            grid.performItemClick(null, i + 2, i + 2);
            // getNextStartedActivity consumes the intent, so each round sees only the screen its
            // own click started.
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("1810" + (i + 3), started.getStringExtra("id"));
            assertEquals("nongz", started.getStringExtra("mall_type"));
        }
        // The last item opens a child activity list, not a detail screen, and that list shows the
        // group's own entries.
        grid.performItemClick(null, 7, 7);
        A1BuyNongzChildActivitiesActivity children = next(list);
        assertTrue(shown(children).containsAll(List.of("农资活动", "冬季防冻剂特价")));
    }

    @Test
    public void promotionIsCheckedConfirmedAndPaidWithBond() {
        logInAs(ME);
        double before = bond(ME);
        A1BuyNongzActivitiesDetailActivity detail = detail("18101", "0");
        // The page of 18101 shows its limits (3 orders, 5 per order) and its unit price of 480.00.
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("该活动限下[3]单，每单限[5]组/个",
                "如果用农乐币支付则优惠20数量的农乐币", "史丹利复合肥", "¥480.00元", "立即购买")));
        // Counted before the tap, so the +1 after it proves the buy tap made exactly one check.
        int checks = server().calls("NongzActivityAuth.ashx");
        click(detail, R.id.buy_ll);
        assertEquals(checks + 1, server().calls("NongzActivityAuth.ashx"));
        A1BuyNongzActivitiesConfirmActivity confirm = next(detail);
        assertEquals("农乐币支付", ((TextView) confirm.findViewById(R.id.pay_way_tv)).getText().toString());

        // One tap on sub_btn leaves the quantity at 2, so the order totals 2 × 480.00 = 960.00.
        click(confirm, R.id.sub_btn);
        assertEquals("2", ((TextView) confirm.findViewById(R.id.number_edt)).getText().toString());
        click(confirm, R.id.confirm_buy_ll);
        payPassword("123456");
        // The bond charged, 920.00, is 40 below the 960.00 total stored on the order, in line with
        // the bond discount the page advertises.
        assertEquals("支付成功，共支付农乐币920.00", toast());
        // Result code 105 is what the confirm screen hands back after the bond payment.
        assertEquals(105, shadowOf(confirm).getResultCode());
        // The 0.001 tolerance absorbs rounding in the parsed double bond.
        assertEquals(before - 920, bond(ME), 0.001);
        List<Map<String, Object>> mine = orders(ME, "18101");
        // The last matching row is taken as the order just made.
        Map<String, Object> order = mine.get(mine.size() - 1);
        assertEquals(true, order.get("pay_status"));
        assertEquals("960.00", order.get("nz_total_price"));
    }

    @Test
    public void payingByAlipayStoresAnUnpaidOrderForThePortal() {
        logInAs(ME);
        // as a product's activity list opens it: no sign count, so the sign-up check runs
        A1BuyNongzActivitiesDetailActivity detail = open(A1BuyNongzActivitiesDetailActivity.class, extras("title",
                "活动详情", "id", "18101", "activities_name", "春耕复合肥买十送一", "mall_type", "nongz"));
        // This detail page was opened without sign_count, so the buy tap must hit
        // NongzActSignCount.ashx exactly once.
        int checks = server().calls("NongzActSignCount.ashx");
        click(detail, R.id.buy_ll);
        assertEquals(checks + 1, server().calls("NongzActSignCount.ashx"));
        A1BuyNongzActivitiesConfirmActivity confirm = next(detail);
        payWay(confirm, R.id.item_popupwindows_alipay);
        // With Alipay picked, this confirm saves the order and starts the portal at once, with no
        // password step.
        click(confirm, R.id.confirm_buy_ll);

        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        List<Map<String, Object>> mine = orders(ME, "18101");
        Map<String, Object> order = mine.get(mine.size() - 1);
        // The portal gets the stored order's own order_id and the 480.00 total.
        assertEquals(order.get("order_id"), portal.getStringExtra("order_id"));
        assertEquals("480.00", portal.getStringExtra("total_price"));
        // The order is stored unpaid before any payment happens, with the chosen pay way recorded.
        assertEquals(false, order.get("pay_status"));
        assertEquals("alipay", order.get("pay_type"));
    }

    @Test
    public void buyingIsRefusedBeforeTheStartWhenTheQuotaIsFullAndWithAWrongPassword() {
        logInAs(ME);
        // 18103 has not started yet: the buy tap shows only a toast and starts no screen.
        A1BuyNongzActivitiesDetailActivity early = detail("18103", "0");
        click(early, R.id.buy_ll);
        assertEquals("该活动尚未开始", toast());
        assertNull(shadowOf(early).getNextStartedActivity());

        // 18102 with a sign count of "1" hits its quota; this refusal comes as an alert dialog,
        // not a toast.
        A1BuyNongzActivitiesDetailActivity full = detail("18102", "1");
        click(full, R.id.buy_ll);
        assertEquals("报名人数已满，请关注下次活动", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(full).getNextStartedActivity());

        A1BuyNongzActivitiesDetailActivity detail = detail("18101", "0");
        click(detail, R.id.buy_ll);
        A1BuyNongzActivitiesConfirmActivity confirm = next(detail);
        // Both counts are taken before the wrong passwords, to prove neither reaches the bond save
        // endpoint nor adds an order.
        int paid = server().calls("NongzActivityOrderSaveByBond.ashx");
        int count = orders(ME, "18101").size();
        click(confirm, R.id.confirm_buy_ll);
        // A five-digit password is refused on the device, so NongzActivityOrderSaveByBond.ashx
        // stays uncalled.
        payPassword("12345");
        assertEquals("支付密码不能少于6位", toast());
        assertEquals(paid, server().calls("NongzActivityOrderSaveByBond.ashx"));
        click(confirm, R.id.confirm_buy_ll);
        // Six digits but wrong: the server refuses it, no order is added, and the confirm screen
        // stays open for another try.
        payPassword("000000");
        assertEquals("支付密码错误", toast());
        assertEquals(count, orders(ME, "18101").size());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aPromotionWithoutACountLimitIsOrdered() {
        logInAs(ME);
        A1BuyNongzActivitiesConfirmActivity confirm = alipayConfirm(unlimitedPromotion());
        // Alipay orders save through NongzActivityOrderSave.ashx, one call per confirm.
        int saves = server().calls("NongzActivityOrderSave.ashx");
        click(confirm, R.id.confirm_buy_ll);
        assertEquals(saves + 1, server().calls("NongzActivityOrderSave.ashx"));
        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("480.00", portal.getStringExtra("total_price"));
    }

    @Test
    public void aPaymentLeftByBackCanBeOrderedAgain() {
        logInAs(ME);
        A1BuyNongzActivitiesConfirmActivity confirm = alipayConfirm(unlimitedPromotion());
        int saves = server().calls("NongzActivityOrderSave.ashx");
        click(confirm, R.id.confirm_buy_ll);
        // the buyer backs out of the payment screen unpaid, then confirms once more
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        // The portal was started for result; running it and pressing back yields the result code
        // an unpaid exit produces.
        AliPayPortalActivity portal = start(asked.intent);
        portal.onBackPressed();
        // receiveResult hands that code and intent to the confirm screen as the platform would on
        // return.
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(portal).getResultCode(), shadowOf(portal).getResultIntent());
        // A second confirm must save a new order, two saves in all, and open the portal again.
        click(confirm, R.id.confirm_buy_ll);
        assertEquals(saves + 2, server().calls("NongzActivityOrderSave.ashx"));
        assertEquals(AliPayPortalActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedReloadStopsTheIndicatorSoTheListCanBePulledAgain() {
        logInAs(ME);
        A1BuyNongzActivitiesActivity list = open(A1BuyNongzActivitiesActivity.class, extras("mall_type", "nongz",
                "class_name", "农资", "isShowNongzPrice", true, "title", "农资活动"));
        PullToRefreshGridView grid = list.findViewById(R.id.pullToRefreshGridView);
        // NongzActivityList.ashx fails for one pull, the refresh text must be gone, then the list
        // is pulled again with the endpoint back.
        pullAgainAfterAFailedReload(list, grid, "NongzActivityList.ashx");
        // The second pull reloads all eight items.
        assertEquals(8, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void payingByBankCardOpensTheCardPortalWithTheAmountInCents() {
        logInAs(ME);
        A1BuyNongzActivitiesDetailActivity detail = detail(unlimitedPromotion(), "0");
        click(detail, R.id.buy_ll);
        A1BuyNongzActivitiesConfirmActivity confirm = next(detail);
        // Picks the bank-card portal instead of Alipay on the unlimited copy.
        payWay(confirm, R.id.item_popupwindows_allinpay);
        click(confirm, R.id.confirm_buy_ll);

        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AllinPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        // The card portal takes the total as whole cents: 480.00 becomes "48000", where the Alipay
        // portal got "480.00".
        assertEquals("48000", portal.getStringExtra("total_price"));
    }
}
