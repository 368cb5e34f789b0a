/*
 * Buys a single product straight from its detail screen, without the cart. The quantity can be
 * raised on both screens. The confirm screen shows product, receiver, pay way and total, and
 * submitting with the Alipay way starts the payment portal. That leaves an unpaid order in the
 * store. A zero quantity is refused under both the default bond way and WeChat Pay, before any
 * order endpoint is called or any screen is started.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payWay;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.shop.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyProductConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Buy one product now — quantity, receiver, pay way — and the order waits for that payment. */
@RunWith(ZnlTestRunner.class)
public class BuyNowTest {

    @Test
    public void buyNowPlacesAnUnpaidOrderAndOpensThePayWayChosen() {
        logInAs(Shop.BUYER);
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2201"));
        // One plus on the detail screen and another on the confirm screen bring the quantity to 3.
        // The confirm screen then shows a unit price of ¥48.00 and a total of ¥144, which is 3 ×
        // 48.
        click(detail, R.id.add_btn);
        click(detail, R.id.buy_ll);
        A1BuyProductConfirmActivity confirm = next(detail);
        click(confirm, R.id.add_btn);
        List<String> shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("确认购买", "史丹利复合肥", "种类:化肥", "规格:50kg/袋", "¥48.00", "3",
                "赵农资", Shop.BUYER, "收货地址:山东省烟台市栖霞市翠屏街道西北隅村", "农乐币支付", "6", "¥144")));

        // Switches the pay way through its popup, and the confirm screen then names the new way.
        payWay(confirm, R.id.item_popupwindows_alipay);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("支付宝"));
        click(confirm, R.id.confirm_buy_ll);
        // The portal extras carry the count "3" and the total as "144.0", while the stored order
        // keeps "144.00".
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3", pay.getStringExtra("count"));
        assertEquals("144.0", pay.getStringExtra("total_price"));
        // The order is looked up by the id given to the portal. It is unpaid, its goods status is
        // 0, and its address is the profile one shown on the screen.
        Map<String, Object> order = store().find("orders", "order_id", pay.getStringExtra("order_id"));
        assertEquals(Shop.BUYER, order.get("login_id"));
        assertEquals("2201", order.get("nz_id"));
        assertEquals(3, order.get("nz_count"));
        assertEquals("144.00", order.get("nz_total_price"));
        assertEquals("alipay", order.get("pay_type"));
        assertEquals(false, order.get("pay_status"));
        assertEquals(0, order.get("goods_status"));
        assertEquals("山东省烟台市栖霞市翠屏街道西北隅村", order.get("addr_addr"));
    }

    @Test
    public void aQuantityOfNothingIsRefusedBeforeAnythingIsSent() {
        logInAs(Shop.BUYER);
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2204"));
        click(detail, R.id.buy_ll);
        A1BuyProductConfirmActivity confirm = next(detail);
        // The two minus taps bring the quantity to 0 and show the message asking for a number
        // above 0.
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.sub_btn);
        assertEquals("请输入一个大于0的数字", ShadowToast.getTextOfLatestToast());
        // The default way is the bond one, so its endpoint count is taken before submitting with a
        // zero quantity.
        int bond = server().calls("OrderSaveByBond.ashx");
        click(confirm, R.id.confirm_buy_ll);
        assertEquals("购买数量不能为0", ShadowToast.getTextOfLatestToast());

        // After switching to WeChat Pay, the same refusal comes before OrderSave is called. No
        // screen is started either.
        payWay(confirm, R.id.item_popupwindows_wx);
        int saves = server().calls("OrderSave.ashx");
        click(confirm, R.id.confirm_buy_ll);
        assertEquals("购买数量不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, server().calls("OrderSave.ashx"));
        assertEquals(bond, server().calls("OrderSaveByBond.ashx"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
