/*
 * Exercises the bargain flow: starting a bargain from its promotion page, helping another member
 * cut a price, and paying or cancelling one's own bargain from the two-tab bargain screen. Helpers
 * switch the tab pager and read that fragment's list, find an order's row by its id, and press the
 * positive button of the latest alert dialog. Effects are checked in the store or by counting
 * server endpoint calls around a single tap, so each is tied to that tap. The last tests make an
 * endpoint fail during a pull and check that the list can still be pulled again.
 */
package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.gridKey;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payPassword;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.bond;
import static com.privaren.znl.shopact.Shop.orders;
import static com.privaren.znl.shopact.Shop.pull;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static com.privaren.znl.shopact.Shop.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.BargainItem;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesKanActivity;
import com.privaren.znl.ui.shop.A4MyOrderActivity;
import com.privaren.znl.ui.shop.BargainActivity;
import com.privaren.znl.ui.shop.BargainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A bargain is started, others cut its price, its owner pays or cancels it. */
@RunWith(ZnlTestRunner.class)
public class BargainTest {

    /**
     * The login most tests here act as; a second member is used where another bargain list is
     * needed.
     */
    static final String ME = "13800000181";

    /** The bargain list of a tab (0 mine, 1 the others'), loaded. */
    static ListView tab(BargainTabActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // The tab is switched and settled before the fragment's view is read, so the shown page is
        // in place.
        pager.setCurrentItem(index);
        settle();
        // getItem gives the tab's fragment, whose root view holds the pull-to-refresh list.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.pullToRefreshView)).getRefreshableView();
    }

    /** The list position (after the header row) of the bargain order. */
    static int row(ListView list, String id) {
        // The returned index is an adapter position, which the callers pass straight to
        // performItemClick.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((BargainItem) list.getAdapter().getItem(i)).getId())) return i;
        }
        // An unknown id fails the test instead of clicking some other row.
        throw new AssertionError("no bargain " + id);
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the click lets the action behind the dialog finish before the caller
        // checks results.
        settle();
    }

    @Test
    public void startingABargainStoresItUnpaidAndOpensMyBargains() {
        logInAs(ME);
        double before = bond(ME);
        // act_type "3" is passed as the bargain list passes it; the page shows the bargain rules
        // and a start button.
        A1BuyNongzActivitiesKanActivity kan = open(A1BuyNongzActivitiesKanActivity.class, extras("title", "砍  价",
                "id", "18106", "activities_name", "果树修剪锯砍价", "mall_type", "nongz", "act_type", "3"));
        // The rules text reads 5 helpers allowed and cuts of 2 to 8 yuan each.
        assertTrue(shown(kan).toString(), shown(kan).containsAll(List.of("2.本单允许5人砍价", "3.本单每次砍价金额2元 - 8元",
                "折叠修枝锯", "发起砍价")));
        click(kan, R.id.buy_ll);
        A1BuyNongzActivitiesConfirmActivity confirm = next(kan);
        assertTrue(shown(confirm).containsAll(List.of("确认砍价", "确定发起砍价")));
        // Counted first, so the new bargain is the row at this index afterwards.
        int count = orders(ME, "18106").size();
        click(confirm, R.id.confirm_buy_ll);
        payPassword("123456");

        // Starting the bargain leads on to the bargain tab screen.
        assertEquals(BargainTabActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> mine = orders(ME, "18106");
        assertEquals(count + 1, mine.size());
        assertEquals(false, mine.get(count).get("pay_status"));
        assertEquals("120.00", mine.get(count).get("nz_total_price"));
        // Starting costs nothing: bond is unchanged and the order holds the full 120.00 unpaid.
        assertEquals(before, bond(ME), 0.001);
    }

    @Test
    public void helpingSomeoneCutsTheirPriceOnce() {
        logInAs(ME);
        // Opened with the extras its grid entry uses rather than a title.
        BargainTabActivity tabs = open(BargainTabActivity.class, gridKey("kanOrder"));
        ListView others = tab(tabs, 1);
        View page = ((FragmentPagerAdapter) ((ViewPager) tabs.findViewById(R.id.mViewPager)).getAdapter()).getItem(1).getView();
        // A search with an empty box is refused with a toast.
        page.findViewById(R.id.a4_bargain_search_onclick).performClick();
        assertEquals("请输入要搜索的内容", toast());
        ((EditText) page.findViewById(R.id.a4_bargain_search_edit)).setText("赵春花");
        page.findViewById(R.id.a4_bargain_search_onclick).performClick();
        settle();
        // The search keeps only the searched member's bargains; another member's name must be
        // missing from the rows.
        assertTrue(rows(others).toString(), rows(others).containsAll(List.of("赵春花", "果树修剪锯砍价")));
        assertFalse(rows(others).contains("李丰收"));

        Map<String, Object> order = store().find("orders", "id", "9182301");
        // The price before the cut, parsed from its stored string.
        double price = Double.parseDouble((String) order.get("nz_total_price"));
        others.performItemClick(null, row(others, "9182301"), 0);
        BargainActivity bargain = next(tabs);
        // One tap cuts the price; the toast reports the amount.
        click(bargain, R.id.bargain_tab_btn);
        assertTrue(toast(), toast().startsWith("您帮他砍掉了"));
        // The stored total read again after the cut must be lower.
        assertTrue(Double.parseDouble((String) order.get("nz_total_price")) < price);
        // The button turns off after the cut, and the helper list gains a line for the cut.
        assertFalse(bargain.findViewById(R.id.bargain_tab_btn).isEnabled());
        assertTrue(shown(bargain).toString(), shown(bargain).stream().anyMatch(t -> t.startsWith("李丰收在")));
        // Exactly one knifeUsers row for this order and member, so the cut is recorded once.
        assertEquals(1, store().where("knifeUsers", k -> "9182301".equals(k.get("order_id"))
                && ME.equals(k.get("login_id"))).size());
    }

    @Test
    public void myBargainIsPaidWithBondOrCancelled() {
        logInAs(ME);
        double before = bond(ME);
        BargainTabActivity tabs = open(BargainTabActivity.class, extras("title", "砍价订单"));
        ListView mine = tab(tabs, 0);
        mine.performItemClick(null, row(mine, "9181301"), 0);
        BargainActivity bargain = next(tabs);
        // Nothing is cut yet: both prices are still 120.00 and the button offers to pay.
        assertTrue(shown(bargain).containsAll(List.of("砍价详情", "立即付款", "原价120.00", "现价120.00")));
        click(bargain, R.id.bargain_tab_btn);
        // Paying asks for confirmation in a dialog; no pay password step follows here.
        confirmDialog();
        assertEquals("支付成功，共支付农乐币120.00", toast());
        assertEquals(A4MyOrderActivity.class.getName(), shadowOf(bargain).getNextStartedActivity().getComponent().getClassName());
        // Bond falls by the full 120 and the order is marked paid.
        assertEquals(before - 120, bond(ME), 0.001);
        assertEquals(true, store().find("orders", "id", "9181301").get("pay_status"));

        int cancels = server().calls("OrderCancle.ashx");
        // The cancel button sits inside each row; the row is built by the adapter with no recycled
        // view and its button clicked directly.
        mine.getAdapter().getView(row(mine, "9181302"), null, mine).findViewById(R.id.bargain_tab_item_cancel).performClick();
        settle();
        confirmDialog();
        // One OrderCancle.ashx call, a success toast, and the order's status turns false.
        assertEquals(cancels + 1, server().calls("OrderCancle.ashx"));
        assertEquals("取消订单成功", toast());
        assertEquals(false, store().find("orders", "id", "9181302").get("status"));
    }

    @Test
    public void reachingTheEndOfTheHelpersAddsTheNextPageBelowTheFirst() {
        // A copy of 9181301 without its id, so the insert assigns a new one.
        Map<String, Object> order = new LinkedHashMap<>(store().find("orders", "id", "9181301"));
        order.remove("id");
        String id = (String) store().insert("orders", order).get("id");
        order.put("order_id", "2025030109" + id);
        // Twelve helpers for the new order, all with the same time and a 2.00 cut.
        for (int i = 1; i <= 12; i++) {
            store().insert("knifeUsers", new LinkedHashMap<>(Map.of("order_id", id, "login_id", "13800000182",
                    "nickname", "帮手" + i, "avatar", "http://v2.service.example/files/avatar.png",
                    "knife_time", "2025-03-01 10:00:00", "knife_amount", "2.00")));
        }
        // Logging in after seeding, so the bargain list loads with the new order in it.
        logInAs(ME);
        BargainTabActivity tabs = open(BargainTabActivity.class, extras("title", "砍价订单"));
        ListView mine = tab(tabs, 0);
        mine.performItemClick(null, row(mine, id), 0);
        PullToRefreshListView helpers = next(tabs).findViewById(R.id.pullToRefreshView);
        // Pulling up from the end of the helper list asks for its next page.
        pull(helpers, true);
        List<String> shown = rows(helpers.getRefreshableView());
        // All 12 rows only show if the next page is added below the first one; helper 12 comes
        // first and helper 1 last.
        assertEquals(12, shown.size());
        assertTrue(shown.toString(), shown.get(0).startsWith("帮手12在") && shown.get(11).startsWith("帮手1在"));
    }

    @Test
    public void aFailedReloadOfMyBargainsStopsTheIndicatorSoTheyCanBePulledAgain() {
        // A member whose own bargain list includes the saw bargain shown below.
        logInAs("13800000182");
        BargainTabActivity tabs = open(BargainTabActivity.class, extras("title", "砍价订单"));
        ListView mine = tab(tabs, 0);
        // The ListView's parent is the pull-to-refresh wrapper that receives the drag.
        PullToRefreshListView view = (PullToRefreshListView) mine.getParent();
        pullAgainAfterAFailedReload(tabs, view, "KnifeOrderList.ashx");
        assertTrue(rows(mine).toString(), rows(mine).contains("果树修剪锯砍价"));
    }

    @Test
    public void aFailedReloadOfTheHelpersStopsTheIndicatorSoTheyCanBePulledAgain() {
        logInAs(ME);
        BargainTabActivity tabs = open(BargainTabActivity.class, extras("title", "砍价订单"));
        ListView mine = tab(tabs, 0);
        mine.performItemClick(null, row(mine, "9181301"), 0);
        BargainActivity bargain = next(tabs);
        PullToRefreshListView helpers = bargain.findViewById(R.id.pullToRefreshView);
        int calls = server().calls("KnifeUserList.ashx");
        pullAgainAfterAFailedReload(bargain, helpers, "KnifeUserList.ashx");
        // Across the failing pull and the later one, the helper endpoint count rises by exactly
        // one.
        assertEquals(calls + 1, server().calls("KnifeUserList.ashx"));
    }
}
