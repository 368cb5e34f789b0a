/*
 * Tests the 农乐币 screen as one account: the balance, the two log pages, a transfer to a second
 * account, and the top-up campaigns. Balances and orders are read from the test store before and
 * after each action. transfer fills and confirms the transfer dialog. page switches the pager and
 * returns that page's pull-to-refresh list, which the failed-reload test hands to the shared
 * helper.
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
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.bond;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivitiesActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivity;
import com.privaren.znl.ui.shop.A4NonglBondTopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The 农乐币 balance and logs, a transfer that moves it, a top-up that stays unpaid. */
@RunWith(ZnlTestRunner.class)
public class BondTest {

    /**
     * The logged-in account and the transfer's recipient. Their balances are read from the store,
     * so the assertions follow the data file's values.
     */
    static final String ME = "13800000184";
    static final String FRIEND = "13800000182";

    /** Fills the transfer dialog and confirms it. */
    static void transfer(A4NonglBondActivity screen, String to, String amount, String password) {
        // app_img opens the transfer dialog; its three fields are filled before the positive
        // button is pressed.
        click(screen, R.id.app_img);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.to_user_edt)).setText(to);
        ((EditText) dialog.findViewById(R.id.to_pts_edt)).setText(amount);
        ((EditText) dialog.findViewById(R.id.to_password_edt)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the server answer before callers read toasts or balances.
        settle();
    }

    /** The list of a page (0 top-ups, 1 spending), shown. */
    static PullToRefreshListView page(A4NonglBondActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // The pager moves first and settle builds the page, so the page's views exist before the
        // list is looked up.
        pager.setCurrentItem(index);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.pullToRefreshView);
    }

    @Test
    public void balanceLogsAndATransferThatMovesIt() {
        logInAs(ME);
        // Both balances are taken before the screen opens, because the transfer is later compared
        // against them.
        double mine = bond(ME);
        double theirs = bond(FRIEND);
        A4NonglBondActivity screen = open(A4NonglBondActivity.class, gridKey("nlb"));
        // %.2f formats the balance with two decimals, the way the screen shows it.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("农乐币", String.format("%.2f", mine),
                "订单号:20250301093000184101", "200.00", "时间:2025-03-01 09:30:00")));
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        settle();
        // Page 1 lists spending, including a fertiliser order.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("心连心尿素", "订单号:20250301099184004")));

        // A transfer of 50 must leave the sender 50 lower and the recipient 50 higher; the 0.001
        // tolerance absorbs double rounding.
        transfer(screen, FRIEND, "50", "222222");
        assertEquals("赠送成功", toast());
        assertEquals(mine - 50, bond(ME), 0.001);
        assertEquals(theirs + 50, bond(FRIEND), 0.001);
    }

    @Test
    public void aTransferNeedsAnAccountAndTheRightPassword() {
        logInAs(ME);
        A4NonglBondActivity screen = open(A4NonglBondActivity.class, gridKey("nlb"));
        double mine = bond(ME);
        // An empty recipient is refused before any BondShift request is sent, so the count stays
        // the same.
        int shifts = server().calls("BondShift.ashx");
        transfer(screen, "", "50", "222222");
        assertEquals("您没有输入被赠送人账号", toast());
        assertEquals(shifts, server().calls("BondShift.ashx"));

        // A wrong password is refused and the balance stays as read; the request count is not
        // checked here.
        transfer(screen, FRIEND, "50", "000000");
        assertEquals("支付密码错误", toast());
        assertEquals(mine, bond(ME), 0.001);
    }

    @Test
    public void aTopUpIsOrderedUnpaidAndAnEndedOneIsRefused() {
        logInAs(ME);
        double mine = bond(ME);
        // This time the screen is opened with only a title extra instead of the grid key; its
        // top-up button leads to the campaign list.
        A4NonglBondActivity screen = open(A4NonglBondActivity.class, extras("title", "农乐币"));
        click(screen, R.id.topup_iv);
        A4NonglBondActivitiesActivity acts = next(screen);
        assertTrue(shown(acts).toString(), shown(acts).containsAll(List.of("充 值", "春季充值送化肥", "元旦充值优惠")));
        RecyclerView list = acts.findViewById(R.id.pullToRefreshView);
        // Adapter position 1 is the spring campaign. Its top-up screen shows 100.00 and a bonus
        // item, paid by WeChat.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        A4NonglBondTopupActivity topup = next(acts);
        assertTrue(shown(topup).toString(), shown(topup).containsAll(List.of("春季充值送化肥", "100.00", "复合肥 x1", "微信支付")));

        int orders = server().calls("BondOrder.ashx");
        // The quantity starts at zero, so the first confirm is refused and sends no BondOrder
        // request. One add makes the total 100.00, and the second confirm goes through.
        click(topup, R.id.confirm_ll);
        assertEquals("充值总价不能为0", toast());
        assertEquals(orders, server().calls("BondOrder.ashx"));
        click(topup, R.id.add_btn);
        click(topup, R.id.confirm_ll);

        // The portal gets isBond and a prepayid_sign made of the order id, "@wx" and the order id
        // again; for an order id 7 it would read 7@wx7.
        Intent portal = shadowOf(topup).getNextStartedActivity();
        assertEquals(WxPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        assertTrue(portal.getBooleanExtra("isBond", false));
        // The newest of this account's bond orders is the one just placed. It is unpaid at 100.00,
        // and the balance stays unchanged until payment.
        List<Map<String, Object>> mine2 = store().where("bondOrders", o -> ME.equals(o.get("login_id")));
        Map<String, Object> order = mine2.get(mine2.size() - 1);
        assertEquals(order.get("order_id") + "@wx" + order.get("order_id"), portal.getStringExtra("prepayid_sign"));
        assertEquals(false, order.get("pay_status"));
        assertEquals("100.00", order.get("amount"));
        assertEquals(mine, bond(ME), 0.001);

        // Position 2 is an ended campaign, and its confirm is refused with a toast.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        A4NonglBondTopupActivity ended = next(acts);
        click(ended, R.id.confirm_ll);
        assertEquals("充值活动已经截止", toast());
    }

    @Test
    public void aFailedReloadOfEitherLogStopsTheIndicatorSoItCanBePulledAgain() {
        logInAs(ME);
        A4NonglBondActivity screen = open(A4NonglBondActivity.class, gridKey("nlb"));
        // Each log page is reloaded through its own endpoint, top-ups first and then spending, and
        // must show its row again afterwards.
        pullAgainAfterAFailedReload(screen, page(screen, 0), "BondTopupLogs.ashx");
        assertTrue(shown(screen).toString(), shown(screen).contains("订单号:20250301093000184101"));
        pullAgainAfterAFailedReload(screen, page(screen, 1), "BondCostLogs.ashx");
        assertTrue(shown(screen).toString(), shown(screen).contains("订单号:20250301099184004"));
    }
}
