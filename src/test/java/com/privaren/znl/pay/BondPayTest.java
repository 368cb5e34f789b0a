/*
 * Drives the 农乐币 checkout screens and checks the results in the test store: the member's bond
 * balance, the orders saved with pay type nonglbondpay, and how often OrderMergeSaveByBond.ashx is
 * called. Each test records these values first and compares them after each password attempt. A
 * failed attempt must leave every value unchanged and the screen open, so the next attempt can
 * reuse the same screen. payWithPassword always taps confirm before typing, because the password
 * goes into the dialog that the tap opens.
 */
package com.privaren.znl.pay;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payPassword;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.shop.Shop.BUYER;
import static com.privaren.znl.shop.Shop.POOR;
import static com.privaren.znl.shop.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.ProductShopCart;
import com.privaren.znl.ui.shop.A1BuyProductConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;
import com.privaren.znl.ui.shop.A1BuyProductShopCartConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paying with 农乐币 asks for the payment password and takes the price from the balance. */
@RunWith(ZnlTestRunner.class)
public class BondPayTest {

    /** Confirms the purchase and types the password into the dialog that asks for it. */
    public static void payWithPassword(Activity confirm, String password) {
        // The tap opens the password dialog, so it has to come before the password is typed.
        click(confirm, R.id.confirm_buy_ll);
        // Checking the title makes sure the latest dialog is the password prompt and not some
        // other dialog that was left open.
        assertEquals("请输入支付密码", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // The password goes into the dialog that the tap just opened.
        payPassword(password);
    }

    /**
     * Returns the balance as the string the store holds, so callers compare it as text and switch
     * to BigDecimal only when they need arithmetic.
     */
    static String bond(String member) {
        return (String) store().find("members", "loginId", member).get("bond");
    }

    /**
     * Lists the member's orders paid with 农乐币. Tests compare the size of this list before and
     * after a payment to see whether an order was written.
     */
    public static List<Map<String, Object>> bondOrders(String member) {
        // Orders with any other pay_type are left out, so orders for other payment methods do not
        // change the count. The member must be non-null because equals is called on it.
        return store().where("orders", o -> member.equals(o.get("login_id")) && "nonglbondpay".equals(o.get("pay_type")));
    }

    @Test
    public void theRightPasswordPaysFromTheBalanceAndAWrongOneIsRefused() {
        // The product detail page is the way into the single-product confirm screen.
        logInAs(BUYER);
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2201"));
        click(detail, R.id.buy_ll);
        A1BuyProductConfirmActivity confirm = next(detail);
        // The balance and order count are taken before any attempt, so later checks measure change
        // and do not depend on the seeded amounts.
        String before = bond(BUYER);
        int orders = bondOrders(BUYER).size();

        // A six-digit password that is wrong passes the length check, so it reaches the server and
        // the server rejects it.
        payWithPassword(confirm, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, bond(BUYER));
        assertEquals(orders, bondOrders(BUYER).size());
        // The confirm screen stays open after the refusal, so the same screen takes the second
        // attempt.
        assertFalse(confirm.isFinishing());

        // 48.00 less the product's 2 农乐币 discount
        payWithPassword(confirm, "135790");
        assertEquals("支付成功，共支付农乐币46.00", ShadowToast.getTextOfLatestToast());
        // Worked example: if the balance was "120.00", the result must be "74.00". Both operands
        // have scale 2, so toPlainString keeps two decimals, matching how the store writes the
        // balance.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("46.00")).toPlainString(), bond(BUYER));
        // The last row in the list is taken as the order this payment just created.
        List<Map<String, Object>> paid = bondOrders(BUYER);
        assertEquals(orders + 1, paid.size());
        assertEquals(true, paid.get(paid.size() - 1).get("pay_status"));
        // The order keeps the undiscounted 48.00, while only 46.00 came off the balance.
        assertEquals("48.00", paid.get(paid.size() - 1).get("nz_total_price"));
        // to the receiver the screen shows, at first the member's profile one
        assertEquals("赵农资", paid.get(paid.size() - 1).get("addr_man"));
        // The receiver phone stored on the order is the buyer's login id.
        assertEquals(BUYER, paid.get(paid.size() - 1).get("addr_phone"));
        assertTrue(confirm.isFinishing());
        // The confirm screen finishes and returns result code 105 to whatever started it.
        assertEquals(105, shadowOf(confirm).getResultCode());
    }

    @Test
    public void aShortPasswordIsNotSentAndTooLittleBalanceIsRefused() {
        // POOR is the member whose balance is too small to cover this cart.
        logInAs(POOR);
        ArrayList<ProductShopCart> lines = new ArrayList<>();
        // Two cart lines give 36.50 × 1 + 18.00 × 2 = 72.50, which matches the total_price extra
        // of 72.5f.
        for (String[] p : new String[][]{{"2204", "石硫合剂", "36.50", "1"}, {"2210", "多菌灵", "18.00", "2"}}) {
            ProductShopCart line = new ProductShopCart();
            line.setId(p[0]);
            line.setP_name(p[1]);
            line.setPrice(p[2]);
            line.setCount(p[3]);
            line.setImg("");
            lines.add(line);
        }
        // The cart checkout intent is built directly, so the merged-order confirm screen opens
        // without going through the cart screens.
        Intent checkout = new Intent().putExtra("title", "确认购买").putExtra("confirm_products", lines)
                .putExtra("total_price", 72.5f).putExtra("product_names", ",石硫合剂,多菌灵").putExtra("mall_type", "nongz");
        A1BuyProductShopCartConfirmActivity confirm = open(A1BuyProductShopCartConfirmActivity.class, checkout);
        // Later checks count calls to the merged-order endpoint from this baseline.
        int calls = server().calls("OrderMergeSaveByBond.ashx");

        // An empty password and a four-digit one are each rejected on the device with their own
        // message.
        payWithPassword(confirm, "");
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        payWithPassword(confirm, "1357");
        assertEquals("支付密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // Neither short password reached the server.
        assertEquals(calls, server().calls("OrderMergeSaveByBond.ashx"));

        // A valid-length password is sent once, and the server refuses it because the 20.00
        // balance is less than the 72.50 total.
        payWithPassword(confirm, "135790");
        assertEquals(calls + 1, server().calls("OrderMergeSaveByBond.ashx"));
        assertEquals("农乐币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", bond(POOR));
        // After the refusal the balance is unchanged, no bond order exists for this member, and
        // the screen stays open.
        assertEquals(0, bondOrders(POOR).size());
        assertFalse(confirm.isFinishing());
    }
}
