package com.privaren.znl.shopaccount;

import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.dialogTexts;
import static com.privaren.znl.shopact.Shop.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.MyOrderItem;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A4MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** My orders by status; paying, cancelling, confirming receipt and calling the delivery person. */
@RunWith(ZnlTestRunner.class)
public class MyOrdersTest {

    /**
     * The order list of a tab (全部, 待付款, 待发货, 待收货), loaded. The pager moves at once, as when its slide
     * has ended, so it drops the views of pages more than one away, and builds them again on the way back.
     */
    static ListView tab(A4MyOrderActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        pager.setCurrentItem(index, false);
        settle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.pullToRefreshView)).getRefreshableView();
    }

    /** The row the list draws for the order. */
    static View row(ListView list, String id) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (id.equals(String.valueOf(((MyOrderItem) list.getAdapter().getItem(i)).getId()))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** Clicks a button of the row that shows the order and lets the server answer. */
    static void press(ListView list, String id, int button) {
        row(list, id).findViewById(button).performClick();
        settle();
    }

    static Map<String, Object> order(String id) {
        return store().find("orders", "id", id);
    }

    @Test
    public void tabsFilterMyOrdersAndItsButtonsChangeThemOnTheServer() {
        logInAs("13800000184");
        A4MyOrderActivity screen = open(A4MyOrderActivity.class, extras("title", "我的订单"));
        List<String> all = rows(tab(screen, 0));
        assertTrue(all.toString(), all.containsAll(List.of("订单号:20250301099184001", "支付宝:未支付", "史丹利复合肥",
                "x2", "共计2件农资 现价96.00", "已发货", "未发货")));
        ListView toReceive = tab(screen, 3);
        assertEquals(List.of("双层果袋"), rows(toReceive).stream().filter(t -> t.equals("双层果袋") || t.equals("史丹利复合肥")).toList());

        press(toReceive, "9184003", R.id.show_deliver_btn);
        assertTrue(dialogTexts().containsAll(List.of("刘师傅", "13900000001")));
        Dialog deliverer = ShadowDialog.getLatestDialog();
        deliverer.findViewById(R.id.phone_tv).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        press(toReceive, "9184003", R.id.confirm_order_btn);
        assertEquals("已确认收货", toast());
        assertEquals(2, ((Number) order("9184003").get("goods_status")).intValue());

        // 待付款 was built beside 全部 and dropped unloaded while 待收货 showed: it loads its page once
        ListView toPay = tab(screen, 1);
        List<String> unpaid = rows(toPay);
        assertTrue(unpaid.toString(), unpaid.containsAll(List.of("史丹利复合肥", "吡虫啉杀虫剂")));
        assertFalse(unpaid.contains("双层果袋"));
        assertEquals(unpaid.toString(), 1, Collections.frequency(unpaid, "订单号:20250301099184001"));
        press(toPay, "9184002", R.id.cancel_order_btn);
        assertEquals("取消订单成功", toast());
        assertEquals(false, order("9184002").get("status"));
        // 待付款's view is dropped while 待收货 shows and built again; its row shows the cancel
        tab(screen, 3);
        toPay = tab(screen, 1);
        List<String> cancelled = texts(row(toPay, "9184002"));
        assertTrue(cancelled.toString(), cancelled.contains("已取消"));
        assertFalse(cancelled.toString(), cancelled.contains("取消订单") || cancelled.contains("去付款"));

        press(toPay, "9184001", R.id.pay_order_btn);
        Intent portal = shadowOf(screen).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("20250301099184001", portal.getStringExtra("order_id"));
        assertEquals("96.00", portal.getStringExtra("total_price"));
    }
}
