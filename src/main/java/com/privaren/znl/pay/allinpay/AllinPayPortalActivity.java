/*
 * Shows an order summary and, when the user taps pay, builds a signed payment request and hands it
 * to the plugin launcher. onCreate reads the order from the starting intent, fills the summary
 * views and asks the server for a payment user id. pay does nothing until that id has arrived and
 * replaced the default "0". The plugin's answer returns in onActivityResult under
 * APPayAssistEx.REQUESTCODE, where the activity shows a toast, sets result 105 on success or 106
 * otherwise, and finishes.
 */
package com.privaren.znl.pay.allinpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联支付进入页面
 */

public class AllinPayPortalActivity extends BaseActivity {

    /**
     * Copied from the launching intent's extras; for order types "m" and "t", num, price and specs
     * are blanked in onCreate.
     */
    private String orderId;
    private String productName;
    private String num;
    private String price;
    private String specs;
    private String totalPrice;
    private String orderType;

    /**
     * When true, pay uses the deposit endpoint and a successful result shows the top-up message
     * instead of the order one.
     */
    private boolean isBond;
    /**
     * "0" means no payment user id has arrived yet, and pay refuses to start while it holds this
     * value.
     */
    private String allInPayUserId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        ((ImageView) findViewById(R.id.logo_iv)).setImageResource(R.drawable.icon_allinpay_logo);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        productName = intent.getStringExtra("p_name");
        num = intent.getStringExtra("count");
        specs = intent.getStringExtra("specs");
        price = intent.getStringExtra("price");
        totalPrice = intent.getStringExtra("total_price");
        orderType = intent.getStringExtra("order_type");
        isBond = intent.getBooleanExtra("isBond", false);
        ((TextView) findViewById(R.id.order_id_tv)).setText(orderId);
        ((TextView) findViewById(R.id.product_name_tv)).setText(productName);
        LinearLayout productSpecLl = (LinearLayout) findViewById(R.id.product_spec_ll);
        LinearLayout proDuctPriceLl = (LinearLayout) findViewById(R.id.product_price_ll);
        LinearLayout proDuctNumLl = (LinearLayout) findViewById(R.id.product_num_ll);
        TextView specsTV = (TextView) findViewById(R.id.specs_tv);
        TextView priceTV = (TextView) findViewById(R.id.price_tv);
        TextView numTV = (TextView) findViewById(R.id.num_tv);
        // All three branches hide the spec, price and count rows; only the last also fills their
        // text views.
        if ("m".equals(orderType)) {//清空数据
            num = "";
            price = "";
            specs = "";
            productSpecLl.setVisibility(View.GONE);
            proDuctPriceLl.setVisibility(View.GONE);
            proDuctNumLl.setVisibility(View.GONE);
        } else if ("t".equals(orderType)) {//清空数据
            num = "";
            price = "";
            specs = "";
            productSpecLl.setVisibility(View.GONE);
            proDuctPriceLl.setVisibility(View.GONE);
            proDuctNumLl.setVisibility(View.GONE);
        } else {
            productSpecLl.setVisibility(View.GONE);
            proDuctPriceLl.setVisibility(View.GONE);
            proDuctNumLl.setVisibility(View.GONE);
            specsTV.setText(specs);
            priceTV.setText(price);
            numTV.setText(num);
        }

        TextView totalPriceTv = (TextView) findViewById(R.id.total_price_tv);

        if (totalPrice != null && !"".equals(totalPrice)) {
            // totalPrice is in fen, so dividing by 100 shows yuan: "1250" becomes "12.5元".
            totalPriceTv.setText(Float.parseFloat(totalPrice) / 100 + "元" );
        }

        // With no login info no id request is made, so allInPayUserId stays "0" and pay stays
        // inert.
        if (loginInfobean != null) {
            getAllInPayUserId(loginInfobean.getLoginId());
        }
    }

    /**
     * 调起通联支付插件
     *
     * @param v
     */
    public void pay(View v) {
        // Both guards return silently, with no message to the user.
        if ("0".equals(allInPayUserId)) {
            return;
        }
        if (totalPrice == null || "".equals(totalPrice)) {
            return;
        }

        String url = isBond ? "http://www.shop.example/api/call_bond_allinpay.php"
                : "http://www.shop.example/api/call_order_allinpay.php";
        // totalPrice must be an integer number of fen here: "1250" becomes orderAmount 1250, and
        // non-numeric text makes parseInt throw.
        JSONObject paydata = PaaCreator.createPaa("YOUR_MERCHANT_ID",
                "YOUR_MERCHANT_KEY", orderId, productName, allInPayUserId,
                Integer.parseInt(totalPrice), "27", url);

        APPayAssistEx.startPay(this, paydata.toString(),
                APPayAssistEx.MODE_PRODUCT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String payRes = null, payAmount = null, payTime = null, payOrderId = null;
        // Only results for the plugin's request code that carry data are handled; everything else
        // passes straight to super.
        if (APPayAssistEx.REQUESTCODE == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            String resultInfo = bundle.getString("result");
            JSONObject resInfo = null;
            try {
                resInfo = new JSONObject(resultInfo);
                // A missing key throws at that getString and leaves the later values null; if the
                // result key itself is missing, payRes stays null and the outcome is treated as
                // failure.
                payRes = resInfo.getString(APPayAssistEx.KEY_PAY_RES);
                payAmount = resInfo.getString("payAmount");
                payTime = resInfo.getString("payTime");
                payOrderId = resInfo.getString("payOrderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type "t" gets no toast on success but still returns result 105.
            if (payRes != null && payRes.equals(APPayAssistEx.RES_SUCCESS)) {
                if (isBond) {
                    showToast(true, "充值成功，请及时查看您的账户");
                } else if ("m".equals(orderType)) {
                    showToast(true, "支付成功,我们会在第一时间将农资送到您家里");
                } else if (!"t".equals(orderType)) {
                    showToast(true, "支付成功,我们会在第一时间将农资送到您家里");
                }
                // 105 for success and 106 for failure are the codes the launching screen receives.
                setResult(105, new Intent());
                finish();
            } else {
                showToast(false, "支付失败,请稍后重试");
                setResult(106, new Intent());
                finish();
            }
            // finish() does not stop this method, so the log line still runs after either branch.
            Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount
                    + "  payTime: " + payTime + "  payOrderId: " + payOrderId);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 弹出所收到的支付结果信息
    public void showAppayRes(String paymsg) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(paymsg)
                .setPositiveButton("确定", null).show();
    }

    /**
     * Posts the login id to the server; a successful reply stores its data as the payment user id,
     * which is what lets pay proceed.
     */
    private void getAllInPayUserId(String loginId) {
        NetWorkHelper.obtain().url("http://www.shop.example/api/allinpay_reg.php", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("token", "YOUR_TOKEN")
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String response, String data) {
                        // Only the response is checked for null; data is stored as given.
                        if (response != null) {
                            allInPayUserId = data;
                        }
                    }
                });
    }

    /**
     * Inflates a custom toast: success uses the success icon and a long duration, failure the fail
     * icon and a short one, both centred.
     */
    private void showToast(boolean isSuccess, String toastMsg) {
        Toast toast = new Toast(getApplicationContext());
        View toastRootview = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_ll));
        ImageView imageIV = (ImageView) toastRootview.findViewById(R.id.toast_img_iv);
        if (isSuccess) {
            imageIV.setImageResource(R.drawable.icon_success);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            imageIV.setImageResource(R.drawable.icon_fail);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        TextView textTV = (TextView) toastRootview.findViewById(R.id.toast_text_tv);
        textTV.setText(toastMsg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRootview);
        toast.show();
    }
}
