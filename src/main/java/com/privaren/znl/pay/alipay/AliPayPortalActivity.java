/*
 * Shows an order summary from intent extras, builds an Alipay order parameter string, and posts it
 * to a server endpoint that returns an RSA signature stored in sign. When the pay button calls
 * pay(View), the signed string goes to PayTask on a background thread. The result string comes
 * back through mHandler on the main thread, which shows a toast and finishes with result code 105
 * or 106. Order types "m" and "t" blank price and count, which changes both the screen and the
 * order body.
 */
package com.privaren.znl.pay.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayPortalActivity extends BaseActivity {
    // 商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "seller@shop.example";
    private String num;
    private String productName;
    private String totalPrice;
    private String price;
    private String orderId;
    private String orderType;
    private boolean isBond;
    private String orderInfo;
    /**
     * 签名字符串
     */
    private String sign = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor="#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        productName = intent.getStringExtra("p_name");
        price = intent.getStringExtra("price");
        num = intent.getStringExtra("count");
        totalPrice = intent.getStringExtra("total_price");
        orderType = intent.getStringExtra("order_type");
        isBond =  intent.getBooleanExtra("isBond", false);
        TextView orderIdTV = (TextView) findViewById(R.id.order_id_tv);
        orderIdTV.setText(orderId);
        TextView productNameTV = (TextView) findViewById(R.id.product_name_tv);
        productNameTV.setText(productName);
        LinearLayout specLL = (LinearLayout) findViewById(R.id.product_spec_ll);
        LinearLayout priceLL = (LinearLayout) findViewById(R.id.product_price_ll);
        LinearLayout numLL = (LinearLayout) findViewById(R.id.product_num_ll);
        TextView specsTV = (TextView) findViewById(R.id.specs_tv);
        TextView priceTV = (TextView) findViewById(R.id.price_tv);
        TextView numTV = (TextView) findViewById(R.id.num_tv);

        // The spec, price and count rows are hidden in every branch; only the last branch fills
        // the price and count views, and "m" and "t" blank price and num before getOrderInfo reads
        // them.
        if ("m".equals(orderType)) {
            price="";
            num="";
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
        }else if("t".equals(orderType)){
            price="";
            num="";
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
        }else {
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
            priceTV.setText(price);
            numTV.setText(num);
        }
        TextView totalPriceTV = (TextView) findViewById(R.id.total_price_tv);
        totalPriceTV.setText(totalPrice);
        // Built after orderType and isBond are read, because getOrderInfo branches on both;
        // signing starts at once so the signature can arrive before the user taps pay.
        orderInfo=getOrderInfo(orderId,productName, price,num, totalPrice);
        sign(orderInfo);
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /***
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(isBond){
                            showToast(true, "充值成功，请及时查看您的账户");
                        }else {
                            if ("m".equals(orderType)){
                                showToast(true, "支付成功,我们会在第一时间将农资送到您家里");
                            }else if("t".equals(orderType)){

                            }else {
                                showToast(true, "支付成功,我们会在第一时间将农资送到您家里");
                            }
                        }
                        Intent intent = new Intent();
                        AliPayPortalActivity.this.setResult(105, intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            XToast.error("支付结果确认中").show();
                        } else {
                            // 其他值就可以判断为支付失败
                            showToast(false, "支付失败,请稍后重试");
                            Intent intent = new Intent();
                            AliPayPortalActivity.this.setResult(106, intent);
                            finish();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(View v) {
        // If either merchant constant is empty, a dialog is shown whose button closes the
        // activity, and no payment starts.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置商户").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    finish();
                }
            }).show();
            return;
        }

        // Returns silently while the signature request is pending or if it never succeeded.
        if ("0".equals(sign)) {
            return;

        }

        // Falls back to the raw signature if URL encoding throws.
        String encodedSign = sign;
        try {
            // 仅需对sign 做URL编码
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + encodedSign + "\"&" + getSignType();
        // The PayTask call runs on its own thread, and its result string is posted to mHandler
        // tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AliPayPortalActivity.this);
                // 调用支付
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the SDK version text in an XToast error-style toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        XToast.error(version).show();
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String order_id, String productName, String price, String count,
                                String totalPrice) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + order_id + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + productName+ "\"";
        // Type "m" puts the total price in body; every other type writes unit price and count,
        // which for "t" are empty strings because onCreate cleared them, giving "单价: 数量:".
        if ("m".equals(orderType)) {
            orderInfo += "&body=" + "\"" + totalPrice+ "\"";
        }else {
            orderInfo += "&body=" + "\"" + "单价:" + price + " " + "数量:" + count + "\"";
        }

        orderInfo += "&total_fee=" + "\"" + totalPrice+ "\"";
        String package_name="\"mobile.securitypay.pay\"";
        // isBond selects which server notify endpoint receives the asynchronous payment notice.
        if(isBond){
            orderInfo += "&notify_url=" + "\"" + "http://www.shop.example/api/call_bond_alipay.php"
                    + "\"";
        } else {
            orderInfo += "&notify_url=" + "\"" +"http://www.shop.example/api/call_order_alipay.php"
                    + "\"";
        }

        // 接口名称， 固定值
        orderInfo += "&service=" + package_name;

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付成功后的返回地址
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private void sign(String content){
       // Posts the order string with a token to the signing endpoint; only the Success callback
       // assigns sign, so on any other outcome it keeps "0" and pay does nothing.
       NetWorkHelper.obtain()
                .url("http://www.shop.example/api/RsaSign.php",this)
                .params("token","YOUR_SIGN_TOKEN").params("str_sign",content)
                .PostCall(new GsonShopCallback<String>(this){

                    @Override
                    protected void Success(String resultCode, String data) {
                         sign=data;
                    }
                });
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the sign parameter when pay builds payInfo.
        return "sign_type=\"RSA\"";
    }

    /**
     * Builds a toast from a custom layout: success uses the success icon and a long duration,
     * failure uses the fail icon and a short one; both are centered with an offset of 10 and 20.
     */
    private void showToast(boolean flag, String message) {
        Toast toast = new Toast(getApplicationContext());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_ll));
        ImageView iv = (ImageView) view.findViewById(R.id.toast_img_iv);
        if (flag) {
            iv.setImageResource(R.drawable.icon_success);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            iv.setImageResource(R.drawable.icon_fail);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        TextView tv = (TextView) view.findViewById(R.id.toast_text_tv);
        tv.setText(message);
        toast.setGravity(Gravity.CENTER, 10, 20);
        toast.setView(view);
        toast.show();
    }
}
