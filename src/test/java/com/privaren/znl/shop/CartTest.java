/*
 * Fills the per-user SQLite cart through ShopCartDao and the detail screen. It then checks the
 * cart out through its confirm screen. Under the Alipay way, the ticked rows become lines sharing
 * one order id, each totalled at the server's unit price and sent to the receiver chosen on the
 * confirm screen. A bond payment uses that receiver too. The other tests check that ticks survive
 * the recycling of scrolled rows, and that an empty cart or an empty selection blocks checkout and
 * delete without calling the merge endpoint.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payWay;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.pay.BondPayTest.bondOrders;
import static com.privaren.znl.pay.BondPayTest.payWithPassword;
import static com.privaren.znl.shop.Shop.addToCart;
import static com.privaren.znl.shop.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.ProductShopCart;
import com.privaren.znl.bean.shop.ShopCart;
import com.privaren.znl.dao.ShopCartDao;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyProductAddReceiveInfoActivity;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;
import com.privaren.znl.ui.shop.A1BuyProductShopCartActivity;
import com.privaren.znl.ui.shop.A1BuyProductShopCartConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Products go into the SQLite cart; the cart checks out as one order, totalled by the server from its prices,
 * to the receiver chosen on the confirm screen.
 */
@RunWith(ZnlTestRunner.class)
public class CartTest {

    @Test
    public void cartChecksOutAsOneOrderAtTheServersPrices() throws Exception {
        logInAs(Shop.BUYER);
        // Deletes both products for the buyer first, so rows left by earlier tests do not change
        // the cart count.
        ShopCartDao dao = new ShopCartDao(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"2204", "2201"}) {
            dao.delete(Shop.BUYER, id);
        }
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2204"));
        // Raises 2204 to a quantity of 2 before adding it to the cart; its line later totals
        // 73.00.
        click(detail, R.id.add_btn);
        addToCart(detail);
        assertEquals("购物车添加成功！", ShadowToast.getTextOfLatestToast());
        detail = open(A1BuyProductDetailActivity.class, product("2201"));
        addToCart(detail);
        // Each product makes its own row, so two products give two rows.
        assertEquals(2, dao.getShopCarts(Shop.BUYER).size());

        click(detail, R.id.detail_shopping_cart);
        A1BuyProductShopCartActivity cart = next(detail);
        List<String> shown = texts(cart.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("购物车", "石硫合剂", "¥36.50", "史丹利复合肥", "¥48.00")));

        // Ticks every row before confirming, so both products go to checkout.
        click(cart, R.id.all_check);
        click(cart, R.id.confirm_buy_ll);
        A1BuyProductShopCartConfirmActivity confirm = next(cart);
        shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("确认购买", "赵农资", Shop.BUYER, "收货地址:山东省烟台市栖霞市翠屏街道西北隅村",
                "石硫合剂", "史丹利复合肥", "农乐币支付")));

        // the buyer adds another receiver, and the confirm screen takes it in place of the profile's
        click(confirm, R.id.product_add_receive_info_ll);
        // Peeked for the same reason as in AddressTest: the intent stays queued for next and
        // serves as the request for receiveResult.
        Intent toAdd = shadowOf(confirm).peekNextStartedActivity();
        A1BuyProductAddReceiveInfoActivity add = next(confirm);
        type(add, R.id.receive_name_edt, "孙代收");
        type(add, R.id.receive_phone_edt, "13900000018");
        type(add, R.id.receive_addr_edt, "山东省烟台市芝罘区南大街2号");
        click(add, R.id.save_ll);
        shadowOf(confirm).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("孙代收", "13900000018", "收货地址:山东省烟台市芝罘区南大街2号")));

        payWay(confirm, R.id.item_popupwindows_alipay);
        click(confirm, R.id.confirm_buy_ll);
        // Both lines share the order id handed to the portal. Each line's total is its count times
        // the server price: 2 × 36.50 = 73.00 for 2204, and 1 × 48.00 for 2201.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), pay.getComponent().getClassName());
        String orderId = pay.getStringExtra("order_id");
        List<Map<String, Object>> lines = store().where("orders", o -> orderId.equals(o.get("order_id")));
        assertEquals(2, lines.size());
        for (Map<String, Object> line : lines) {
            assertEquals(Shop.BUYER, line.get("login_id"));
            assertEquals("alipay", line.get("pay_type"));
            assertEquals(false, line.get("pay_status"));
            // A line's status is true while its pay status is still false.
            assertEquals(true, line.get("status"));
            assertEquals("孙代收", line.get("addr_man"));
            assertEquals("山东省烟台市芝罘区南大街2号", line.get("addr_addr"));
            assertEquals("13900000018", line.get("addr_phone"));
            assertEquals("2204".equals(line.get("nz_id")) ? "73.00" : "48.00", line.get("nz_total_price"));
        }

        // paid with 农乐币 instead, the cart's order goes to the added receiver as well
        payWay(confirm, R.id.item_popupwindows_nonglbond);
        // Pays the same cart from the bond balance; the newest bond order must name the added
        // receiver and phone.
        payWithPassword(confirm, "135790");
        lines = bondOrders(Shop.BUYER);
        assertEquals("孙代收", lines.get(lines.size() - 1).get("addr_man"));
        assertEquals("13900000018", lines.get(lines.size() - 1).get("addr_phone"));
    }

    @Test
    public void rowsTickedStayTickedWhenTheListScrolls() throws Exception {
        logInAs(Shop.BUYER);
        ShopCartDao dao = new ShopCartDao(RuntimeEnvironment.getApplication());
        // Adds eight rows, more than fit on screen, so rows get recycled while the list scrolls.
        for (String id : new String[]{"2201", "2202", "2208", "2203", "2204", "2209", "2210", "2206"}) {
            ShopCart row = new ShopCart();
            row.setLoginId(Shop.BUYER);
            row.setProductId(id);
            row.setNum(1);
            dao.addShopCart(row);
        }
        A1BuyProductShopCartActivity cart = open(A1BuyProductShopCartActivity.class, new Intent().putExtra("title", "购物车"));
        ListView list = cart.findViewById(R.id.shopcart_lv);
        // Fewer child views than rows shows that recycling is actually in play.
        assertTrue(list.getChildCount() < 8);
        tap(list.getChildAt(0).findViewById(R.id.shop_check));
        tap(list.getChildAt(1).findViewById(R.id.shop_check));
        // The ids and names are read after the two top rows are ticked, while those rows are still
        // on screen.
        ProductShopCart firstRow = (ProductShopCart) list.getItemAtPosition(0);
        ProductShopCart secondRow = (ProductShopCart) list.getItemAtPosition(1);
        String first = firstRow.getId();
        String second = secondRow.getId();
        // Scrolls four screen heights down and four back, bringing the ticked rows through
        // recycled views.
        for (int step : new int[]{1, 1, 1, 1, -1, -1, -1, -1}) {
            list.scrollListBy(step * list.getHeight());
        }

        click(cart, R.id.confirm_buy_ll);
        A1BuyProductShopCartConfirmActivity confirm = next(cart);
        payWay(confirm, R.id.item_popupwindows_alipay);
        click(confirm, R.id.confirm_buy_ll);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        String orderId = pay.getStringExtra("order_id");
        List<Map<String, Object>> lines = store().where("orders", o -> orderId.equals(o.get("order_id")));
        // The order must hold exactly the two ticked products, in list order.
        assertEquals(List.of(first, second), lines.stream().map(line -> line.get("nz_id")).toList());
        // the payment names the ticked products only
        assertEquals(firstRow.getP_name() + "," + secondRow.getP_name(), pay.getStringExtra("p_name"));
    }

    @Test
    public void emptyCartAndEmptySelectionStopTheUser() {
        // This account's cart starts empty, so the cart button only shows a toast and starts
        // nothing.
        logInAs(Shop.POOR);
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2210"));
        click(detail, R.id.detail_shopping_cart);
        assertEquals("购物车是空的！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        addToCart(detail);
        click(detail, R.id.detail_shopping_cart);
        A1BuyProductShopCartActivity cart = next(detail);
        // With nothing ticked, both checkout and delete are refused with their own messages, and
        // no screen is started.
        int saves = server().calls("OrderMergeSave.ashx");
        click(cart, R.id.confirm_buy_ll);
        assertEquals("没有选择任何商品", ShadowToast.getTextOfLatestToast());
        click(cart, R.id.app_img);
        assertEquals("没有要删除商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Ticks all rows, then confirms the delete in the dialog; settle lets the delete and the
        // list refresh finish.
        click(cart, R.id.all_check);
        click(cart, R.id.app_img);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) cart.findViewById(R.id.shopcart_lv)).getAdapter().getCount());
        // After the delete, the DAO returns null for this account rather than an empty list, and
        // the merge endpoint was never called.
        assertNull(new ShopCartDao(RuntimeEnvironment.getApplication()).getShopCarts(Shop.POOR));
        assertEquals(saves, server().calls("OrderMergeSave.ashx"));
        assertFalse(texts(cart.getWindow().getDecorView()).contains("多菌灵"));
    }
}
