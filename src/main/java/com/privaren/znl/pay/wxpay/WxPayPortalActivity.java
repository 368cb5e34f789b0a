/*
 * Shows a WeChat Pay order screen and starts the payment when pay is invoked. onCreate splits the
 * prepayid_sign extra into an order id and a prepay id, reads the other order extras and fills the
 * layout. pay builds the parameter string and hands it to the WXPayActivity singleton along with a
 * callback. On success the callback shows a toast chosen by isBond and orderType, sets result code
 * 105 and finishes; errors and cancels only show an XToast and leave the screen open.
 */
package com.privaren.znl.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaren.znl.R;
import com.privaren.znl.pay.RandomUtil;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

public class WxPayPortalActivity extends BaseActivity
{
    public static final String WX_APPID = "YOUR_WX_APPID";

    public static final String PARTNERID = "YOUR_PARTNER_ID";

    public static final String KEY = "YOUR_API_KEY";

    /**
     * prePayId and ordid come from prepayid_sign; the rest are read straight from the extras and
     * stay null when missing.
     */
    private String prePayId,ordid,productName,price,specs,num,totalPrice,orderType;
    /**
     * True selects the recharge success message over the order messages in onSuccess.
     */
    private boolean isBond;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);

        ImageView logo = findViewById(R.id.logo_iv);
        logo.setImageResource(R.drawable.icon_wxpay_logo);

        Intent getIntent = getIntent();
        try
        {
            String prepayid_sign = "";
            prepayid_sign= getIntent.getStringExtra("prepayid_sign");
            // Makes a missing extra behave like an empty one, so contains below never runs on null
            // and both ids end up as "".
            if(TextUtils.isEmpty(prepayid_sign)){
                prepayid_sign = "";
            }

            // Expects "orderId@prepayId": "A1@wx9" gives ordid "A1" and prePayId "wx9", and parts
            // after a second @ are ignored. "A1@" splits into one element, so arr[1] throws and
            // the catch leaves both ids and the remaining fields null.
            if(prepayid_sign.contains("@"))
            {
                String[] arr = prepayid_sign.split("@");
                prePayId = arr[1];
                ordid = arr[0];
            }
            else
            {
                // Without @ the whole value serves as both the prepay id and the displayed order
                // id.
                prePayId = prepayid_sign;
                ordid = prepayid_sign;
            }

            productName = getIntent.getStringExtra("p_name");
            num = getIntent.getStringExtra("count");
            specs = getIntent.getStringExtra("specs");
            price = getIntent.getStringExtra("price");
            totalPrice = getIntent.getStringExtra("total_price");
            orderType = getIntent.getStringExtra("order_type");
            isBond = getIntent.getBooleanExtra("isBond",false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        TextView orderTv = findViewById(R.id.order_id_tv);
        orderTv.setText(ordid);
        TextView title = findViewById(R.id.product_name_tv);
        title.setText(productName);

        LinearLayout specLL = findViewById(R.id.product_spec_ll);
        LinearLayout priceLL = findViewById(R.id.product_price_ll);
        LinearLayout numLL = findViewById(R.id.product_num_ll);
        TextView specTV = findViewById(R.id.specs_tv);
        TextView priceTV = findViewById(R.id.price_tv);
        TextView numTV = findViewById(R.id.num_tv);
        // As in the bond portal, the spec, price and count rows are always hidden, and for "m" and
        // "t" their values are also cleared.
        if ("m".equals(orderType))
        {
            specs = "";
            price = "";
            num = "";
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
        }
        else if ("t".equals(orderType))
        {
            specs = "";
            price = "";
            num = "";
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
        }
        else
        {
            specLL.setVisibility(View.GONE);
            priceLL.setVisibility(View.GONE);
            numLL.setVisibility(View.GONE);
            specTV.setText(specs);
            priceTV.setText(price);
            numTV.setText(num);
        }

        TextView totalPriceTv = findViewById(R.id.total_price_tv);
        // totalPrice is shown as received with 元 appended, with no fen-to-yuan division.
        totalPriceTv.setText(totalPrice + "元");
    }

    /**
     * Builds the parameters from the app id, partner id, a RandomUtil.generateString(20) nonce,
     * the prepay id, the key and the current Unix time in seconds (1700000000123 ms becomes
     * "1700000000"), then passes them to doWXPay.
     */
    public void pay(View view)
    {
        //微信支付
        String wxParam = ParamCreator.createParam(WX_APPID, PARTNERID, RandomUtil.generateString(20),prePayId,KEY,""+ System.currentTimeMillis()/1000);
        doWXPay(wxParam);
    }

    private void doWXPay(String param)
    {
        Log.i("TASDDD",param);
        // init creates the singleton with the application context only on the first payment, so
        // getInstance cannot return null right after it.
        WXPayActivity.init(getApplicationContext(), WX_APPID);
        WXPayActivity.getInstance().doPay(param, new WXPayActivity.WXPayResultCallBack()
        {
            @Override
            public void onSuccess()
            {
                // Recharges get the recharge message; for orders, type "m" and any unlisted type
                // get the delivery message and "t" gets no toast, but every success path still
                // returns 105 and finishes.
                if(isBond){
                    showToast(true,"充值成功，请及时查看您的账户");
                }else{
                    if ("m".equals(orderType)) {
                        showToast(true,"支付成功,我们会在第一时间将农资送到您家里");
                    } else if ("t".equals(orderType)){
                    } else {
                        showToast(true,"支付成功,我们会在第一时间将农资送到您家里");
                    }
                }
                Intent intent = new Intent();
                setResult(105,intent);
                finish();
            }

            @Override
            public void onError(int error_code)
            {
                // Codes other than the three constants show nothing.
                switch (error_code)
                {
                    case WXPayActivity.NO_OR_LOW_WX:
                        XToast.error("未安装微信或微信版本过低").show();
                        break;

                    case WXPayActivity.ERROR_PAY_PARAM:
                        XToast.error("参数错误").show();
                        break;

                    case WXPayActivity.ERROR_PAY:
                        XToast.error("支付失败").show();
                        break;
                }
            }

            @Override
            public void onCancel()
            {
                XToast.error("支付取消").show();
            }
        });
    }

    /**
     * Same custom toast as in the bond portal, but centered with a 10 by 20 pixel offset.
     */
    private void showToast(boolean status,String content)
    {
        Toast toast = new Toast(getApplicationContext());

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.toast_ll));

        ImageView img = layout.findViewById(R.id.toast_img_iv);
        if (status)
        {
            img.setImageResource(R.drawable.icon_success);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        else
        {
            img.setImageResource(R.drawable.icon_fail);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        TextView textView = layout.findViewById(R.id.toast_text_tv);
        textView.setText(content);

        toast.setGravity(Gravity.CENTER, 10, 20);
        toast.setView(layout);
        toast.show();
    }
}
