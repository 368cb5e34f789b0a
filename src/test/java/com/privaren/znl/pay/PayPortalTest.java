/*
 * Opens each external pay portal on an unpaid order inserted straight into the store and follows
 * it up to where the outside payment service would take over. On that path, Alipay's result comes
 * back unpaid, WeChat Pay finds no app, and AllinPay offers to install its plug-in. Every test
 * ends by checking that the order's pay_status is still false.
 */
package com.privaren.znl.pay;

import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapText;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.shop.Shop.BUYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.allinpay.AllinPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The pay portals hand an order to Alipay, WeChat Pay and AllinPay, none of which can pay here; the order stays unpaid. */
@RunWith(ZnlTestRunner.class)
public class PayPortalTest {

    /** An unpaid order of the buyer, as OrderSave.ashx stores it. */
    static Map<String, Object> unpaidOrder(String payType) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Adding store().newId() to the fixed prefix gives each inserted order its own id.
        row.put("order_id", "2026121710000" + store().newId());
        row.put("login_id", BUYER);
        row.put("nz_id", "2201");
        row.put("p_name", "史丹利复合肥");
        row.put("price", "48.00");
        // The count is stored as a number, while prices and totals are stored as strings.
        row.put("nz_count", 2);
        // 48.00 × 2 = 96.00.
        row.put("nz_total_price", "96.00");
        row.put("pay_type", payType);
        // Only WeChat orders get a prepay_id, built as orderId + "@wx" + orderId. The WeChat
        // portal below reads the order id out of this value.
        row.put("prepay_id", "wxpay".equals(payType) ? row.get("order_id") + "@wx" + row.get("order_id") : "");
        row.put("pay_status", false);
        row.put("status", true);
        row.put("goods_status", 0);
        // Later pay_status checks read from the map returned here.
        return store().insert("orders", row);
    }

    @Test
    public void alipayGetsTheSignedOrderAndTheUnpaidResultGoesBack() throws Exception {
        logInAs(BUYER);
        Map<String, Object> order = unpaidOrder("alipay");
        // The signing call count is recorded, so the test can show that opening the portal alone
        // asks RsaSign.php for exactly one signature.
        int signs = server().calls("RsaSign.php");
        AliPayPortalActivity portal = open(AliPayPortalActivity.class, new Intent()
                .putExtra("order_id", (String) order.get("order_id")).putExtra("p_name", "史丹利复合肥")
                .putExtra("price", "48.00").putExtra("total_price", "96.0").putExtra("specs", "50kg/袋").putExtra("count", "2"));
        assertEquals(signs + 1, server().calls("RsaSign.php"));
        List<String> shown = texts(portal.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of((String) order.get("order_id"), "史丹利复合肥", "96.0")));

        tapText(portal.getWindow().getDecorView(), "立即支付");
        // PayTask answers on its own thread
        for (int i = 0; i < 300 && !portal.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(portal.isFinishing());
        // Alipay's unpaid outcome comes back to the caller as result code 106.
        assertEquals(106, shadowOf(portal).getResultCode());
        // The failure message is a custom toast, so it is found by its text view id and not
        // through getTextOfLatestToast.
        assertTrue(ShadowToast.showedCustomToast("支付失败,请稍后重试", R.id.toast_text_tv));
        assertEquals(false, order.get("pay_status"));
    }

    @Test
    public void weChatPayFindsNoWeChat() {
        logInAs(BUYER);
        Map<String, Object> order = unpaidOrder("wxpay");
        // Only prepayid_sign, the product name and the total are passed, so the order id that must
        // appear on screen can only come from prepayid_sign.
        WxPayPortalActivity portal = open(WxPayPortalActivity.class, new Intent()
                .putExtra("prepayid_sign", (String) order.get("prepay_id"))
                .putExtra("p_name", "史丹利复合肥").putExtra("total_price", "96.0"));
        List<String> shown = texts(portal.getWindow().getDecorView());
        // The WeChat screen shows the total with a 元 suffix.
        assertTrue(shown.toString(), shown.containsAll(List.of((String) order.get("order_id"), "史丹利复合肥", "96.0元")));

        tapText(portal.getWindow().getDecorView(), "立即支付");
        // There is no WeChat app in the test environment, so tapping pay shows a toast and the
        // portal stays open.
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(portal.isFinishing());
        assertEquals(false, order.get("pay_status"));
    }

    @Test
    public void allinPayOffersToInstallItsPlugInFromTheAppsOwnCopy() {
        logInAs(BUYER);
        Map<String, Object> order = unpaidOrder("allinpay");
        AllinPayPortalActivity portal = open(AllinPayPortalActivity.class, new Intent()
                .putExtra("order_id", (String) order.get("order_id")).putExtra("order_type", "m")
                .putExtra("p_name", "史丹利复合肥").putExtra("total_price", "9600"));
        // The buyer must already have an allinpayUserId in the store.
        assertNotNull(store().find("members", "loginId", BUYER).get("allinpayUserId"));
        assertTrue(texts(portal.getWindow().getDecorView()).contains("96.0元"));

        tapText(portal.getWindow().getDecorView(), "立即支付");
        // Without the plug-in installed, tapping pay brings up an install offer before anything
        // else happens.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("尚未安装通联支付插件，是否安装？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the plug-in copy and the install intent finish before the started activity
        // is read.
        settle();
        Intent install = shadowOf(portal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority, as a view intent with
        // the package-archive MIME type.
        assertEquals("com.privaren.znl.fileprovider", install.getData().getAuthority());
        // Checks that the plug-in was written to znl/temp in external storage and is not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "znl/temp/APPayAssistEx.apk").length() > 0);
        assertFalse(portal.isFinishing());
        assertEquals(false, order.get("pay_status"));
    }
}
