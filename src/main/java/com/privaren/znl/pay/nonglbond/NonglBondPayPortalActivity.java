/*
 * Shows an order summary from values passed in the launching Intent, with a dialog and a custom
 * toast for reporting results. onCreate reads the extras into fields and writes the order id,
 * product name and total to the layout. It always hides the spec, price and quantity rows, and for
 * order types "m" and "t" it also blanks those three fields. The total arrives in fen and is shown
 * in yuan.
 */
package com.privaren.znl.pay.nonglbond;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;

public class NonglBondPayPortalActivity extends BaseActivity
{
    private String allInPayUserId = "0";

    /**
     * Filled from the Intent extras in onCreate; any extra that is missing leaves its field null.
     */
    private String orderId, productName, price, specs, num, totalPrice, orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nongl_bond_pay_main);

        ImageView logo = findViewById(R.id.logo_iv);
        logo.setImageResource(R.drawable.icon_allinpay_logo);

        //activity跳转时携带的参数
        Intent getIntent = getIntent();
        orderId = getIntent.getStringExtra("order_id");
        productName = getIntent.getStringExtra("p_name");
        num = getIntent.getStringExtra("count");
        specs = getIntent.getStringExtra("specs");
        price = getIntent.getStringExtra("price");
        totalPrice = getIntent.getStringExtra("total_price");
        orderType = getIntent.getStringExtra("order_type");

        TextView orderTv = findViewById(R.id.order_id_tv);
        orderTv.setText(orderId);
        TextView title = findViewById(R.id.product_name_tv);
        title.setText(productName);

        LinearLayout specLL = findViewById(R.id.product_spec_ll);
        LinearLayout priceLL = findViewById(R.id.product_price_ll);
        LinearLayout numLL = findViewById(R.id.product_num_ll);
        TextView specTV = findViewById(R.id.specs_tv);
        TextView priceTV = findViewById(R.id.price_tv);
        TextView numTV = findViewById(R.id.num_tv);
        // All three branches hide the same three rows; they differ only in whether specs, price
        // and num are cleared or copied into their hidden TextViews.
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
        //计算支付费用，输入的付款金额以分为单位，请自己转化成元
        if (totalPrice != null && !"".equals(totalPrice))
        {
            // Dividing a float by the int 100 keeps the fraction, so "1250" becomes 12.5 and shows
            // as "12.5元"; Float.toString is used, so "1200" shows as "12.0元".
            float totalPriceTag = Float.parseFloat(totalPrice) / 100;
            totalPriceTv.setText(totalPriceTag + "元");
        }
    }

    public void pay(View view)
    {
        if ("0".equals(allInPayUserId))
        {
        }
        else if (totalPrice == null || "".equals(totalPrice))
        {
        }
        else
        {

        }
    }

    /**
     * Shows a modal message whose single 确定 button has no listener, so tapping it only dismisses
     * the dialog.
     */
    public void showAppayRes(String s)
    {
        AlertDialog alert = new AlertDialog.Builder(this).setMessage(s).setPositiveButton("确定", null).show();
    }

    /**
     * status true gives the success icon and a long duration, false the fail icon and a short one;
     * the toast is centered with no offset.
     */
    private void showToast(boolean status, String content)
    {
        Toast toast = new Toast(getApplicationContext());

        LayoutInflater inflater = getLayoutInflater();
        // With a non-null root, inflate attaches the new views to it and returns the root; with a
        // null root it returns the inflated layout. Either way the icon and text are looked up
        // inside the returned view.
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

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}
