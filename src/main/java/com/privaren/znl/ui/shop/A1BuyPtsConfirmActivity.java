/*
 * Shows a points-priced product handed over by the previous screen, lets the user choose a
 * quantity and a delivery receiver, and posts an exchange order. onCreate reads the title and
 * product from the intent, builds the views in initView, then fills in the product text and a
 * default receiver taken from the logged-in user. The quantity lives in num: the two buttons
 * change num and rewrite the count field, whose text watcher then re-reads num from the text and
 * recomputes the total as bonus times num. Address screens are started with request 200 and return
 * the chosen receiver, and a saved order ends this screen with result 105.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.PtsDetail;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class A1BuyPtsConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title,receiveNameTV,receivePhoneTV,receiveAddrTV,totalBonusTV;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private A1BuyPtsConfirmActivity activity;
    private String title;

    private LinearLayout productAddReceiveInfoLL;
    private RelativeLayout receiveAddrRL;
    private ReceiveInfo receiveInfo;
    private EditText numberEDT ;
    private Button addBTN,subBTN;
    /**
     * num is the purchase quantity and starts at 0, so confirming is rejected until it is raised;
     * bonus is the unit point price parsed in onCreate.
     */
    private int num = 0,bonus;
    /**
     * Formats totals with at most two fraction digits and the default locale's grouping; because
     * bonus * num is an int, 120 * 3 formats as "360".
     */
    private DecimalFormat df;
    //屏幕宽
    private int mScreenWidth;
    private PtsDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and matches the toolbar colour that initView sets.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_pts_addr_number);
        activity = this;
        // The formatter must exist before initView, which uses it for the first total.
        df=(DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);  //设置小数位为2

        Intent intent = activity.getIntent();

        title = intent.getStringExtra("title");
        detail = (PtsDetail) intent.getSerializableExtra("product");

        // A missing product extra is replaced by an empty PtsDetail, so the getters below have an
        // object to call.
        if (detail == null){
            detail=new PtsDetail();
        }

        // initView needs title (read above) and produces mScreenWidth, which the image sizing
        // below depends on.
        initView();

        ImageView productIV = findViewById(R.id.product_pic_iv);
        //设置图片大小为屏幕宽的三分之一
        int imgSize=mScreenWidth/3 ;
        if (imgSize != 0) {
            productIV.setLayoutParams(new LinearLayout.LayoutParams(imgSize,imgSize));
        }
        ImgC imgC = ImgC.New(this);
        imgC.setUrl(detail.getImg());
        imgC.setImageView(productIV);
        ImageHelper.obtain().load(imgC);


        ((TextView)findViewById(R.id.product_name_tv)).setText(detail.getP_name());
        ((TextView)findViewById(R.id.product_type_tv)).setText("种类:"+detail.getT_name());
        ((TextView)findViewById(R.id.product_spec_tv)).setText("规格:"+detail.getSpecs());
        ((TextView)findViewById(R.id.product_bonus_tv)).setText("积分:"+detail.getBonus());
        // A bonus that is not a whole number counts as 0 points, so every total shows 0.
        if(isNumeric(detail.getBonus())){
            try {
                bonus=Integer.parseInt(detail.getBonus());
            } catch (NumberFormatException e) {
                bonus=0;
            }
        }else{
            bonus=0;
        }
        // Without a logged-in user the receiver fields stay empty, so checkDataValid blocks the
        // order until an address is chosen.
        if( loginInfobean != null){
            receiveNameTV.setText(loginInfobean.getNickname());
            receivePhoneTV.setText(loginInfobean.getLoginId());
            receiveAddrTV.setText("收货地址:"+loginInfobean.getProvinceName()+loginInfobean.getCityName()+
                    loginInfobean.getCountyName()+loginInfobean.getTownName()+loginInfobean.getVillageName());
        }


    }
    /**
     *
     *功能描述：判断字符串是否以数字开头
     */
    private boolean isNumeric(String str){
        // Accepts an optional minus sign, at least one digit, then anything: "12", "-3" and
        // "12abc" match, "" and "abc" do not; for "12abc" parseInt throws, and the catch in
        // onCreate gives 0.
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        receiveAddrRL=findViewById(R.id.receive_addr_rl);
        productAddReceiveInfoLL=findViewById(R.id.product_add_receive_info_ll);

        productAddReceiveInfoLL.setOnClickListener(this);
        receiveAddrRL.setOnClickListener(this);

        receiveNameTV=findViewById(R.id.receive_name_tv);
        receivePhoneTV=findViewById(R.id.receive_phone_tv);
        receiveAddrTV=findViewById(R.id.receive_addr_tv);

        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        mScreenWidth = dm2.widthPixels;

        addBTN=(Button)findViewById(R.id.add_btn);
        subBTN=(Button)findViewById(R.id.sub_btn);
        numberEDT=(EditText)findViewById(R.id.number_edt);
        // TYPE_NULL keeps the soft keyboard from opening for the count field, leaving the two
        // buttons as the on-screen way to change it.
        numberEDT.setInputType(InputType.TYPE_NULL);
        // OnButtonClickListener tells the two buttons apart only by these tags.
        addBTN.setTag("+");
        subBTN.setTag("-");

        numberEDT.setText(String.valueOf(num));
        addBTN.setOnClickListener(new OnButtonClickListener());
        subBTN.setOnClickListener(new OnButtonClickListener());
        // The watcher is attached after the initial "0" is written, so that first setText does not
        // run it.
        numberEDT.addTextChangedListener(new OnTextChangeListener());

        totalBonusTV = findViewById(R.id.total_bonus_tv);
        // bonus is still 0 at this point because onCreate parses it after initView; num is 0 as
        // well, so the first total reads "0".
        totalBonusTV.setText(df.format(bonus * num));

        findViewById(R.id.confirm_exchange_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Both address rows start a child screen with request 200; what they send back is handled
        // in onActivityResult.
        switch (v.getId()){
            case R.id.receive_addr_rl:
                intent.putExtra("title", "收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductReceiveAddrActivity.class));
                activity.startActivityForResult(intent, 200);
                break;
            case R.id.product_add_receive_info_ll:
                intent.putExtra("title", "增加收货地址");
                intent.setComponent(new ComponentName(activity, A1BuyProductAddReceiveInfoActivity.class));
                activity.startActivityForResult(intent,200);
                break;
            case R.id.confirm_exchange_ll:
                saveOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 101 only replaces the receiver texts; 102 also shows the address row and
        // hides the add-address row. Any other code leaves the screen unchanged.
        if(requestCode == 200 && resultCode == 101) {
            receiveInfo = (ReceiveInfo)data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:"+receiveInfo.getReceive_addr());
        }else if(requestCode == 200 && resultCode == 102){
            receiveAddrRL.setVisibility(View.VISIBLE);
            productAddReceiveInfoLL.setVisibility(View.GONE);
            receiveInfo=   (ReceiveInfo) data.getSerializableExtra("receive_info");
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:"+receiveInfo.getReceive_addr());
        }
    }

    /**
     * 校验必填数据
     */
    private boolean checkDataValid(boolean showErrorMsg){
        if(receiveNameTV == null || "".equals(receiveNameTV.getText().toString().trim())){
            XToast.error( "收货人不能为空").show();
            return false;
        }

        if(receivePhoneTV == null || "".equals(receivePhoneTV.getText().toString().trim())){
            XToast.error( "收货人联系方式不能为空").show();
            return false;
        }

        if(receiveAddrTV == null || "".equals(receiveAddrTV.getText().toString().trim())){
            XToast.error( "收货地址不能为空").show();
            return false;
        }
        // num comes from the buttons or the text watcher; at 0 no order is sent.
        if(num <=0){
            XToast.error( "购买数量不能为0").show();
            return false;
        }
        return true;
    }

    private void saveOrder() {
        if(!checkDataValid(true)){
            return;
        }
        // count is sent from num, bonus as the product's original string, and the receiver fields
        // as the text currently shown, including the address label prefix.
        NetWorkHelper.obtain()
                .url("JifenOrderSave.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("goods_id", detail.getId())
                .params("p_name", detail.getP_name())
                .params("bonus", detail.getBonus())
                .params("count", num)
                .params("addr_man", receiveNameTV.getText().toString().trim())
                .params("addr_addr", receiveAddrTV.getText().toString().trim())
                .params("addr_phone", receivePhoneTV.getText().toString().trim())
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String result, String msg) {
                        // msg "1" means saved, "0" failed, "-1" not enough points; any other value
                        // shows nothing and keeps the screen open.
                        if("1".equals(msg)){
                            XToast.success( "订单提交成功").show();
                            Intent intent = new Intent();
                            // Result 105 is the code A1BuyPtsDetailActivity waits for to close
                            // itself as well, so the user returns past the detail page.
                            setResult(105,intent);
                            activity.activity.finish();
                        }else if("0".equals(msg)){
                            XToast.error( "订单提交失败").show();
                        }else if("-1".equals(msg)){
                            XToast.error( "您的积分不够").show();
                        }
                    }
                });
    }

    //验证输入框内容
    class OnTextChangeListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every setText made by the buttons, so num is re-synced from the
            // field. The total here multiplies by a Float, so bonus 120 with text "3" shows
            // "360.0", while the buttons show "360" through df.
            String value = s.toString();
            if(value != null && !value.equals("")){
                int temp = Integer.parseInt(value);
                if(temp<0)
                {
                    XToast.error( "请输入一个大于0的数字").show();
                }else{
                    // Keeps the cursor at the end of the text after each change.
                    numberEDT.setSelection(numberEDT.getText().toString().length()) ;
                    num = temp;
                    if(isNumeric(numberEDT.getText().toString())){
                        totalBonusTV.setText(bonus * Float.valueOf(numberEDT.getText().toString())+ "");
                    }
                }
            }else{
                // Empty text resets num to 0; isNumeric("") is false, so the total keeps its
                // previous value.
                num = 0;
                if(isNumeric(numberEDT.getText().toString())){
                    totalBonusTV.setText(bonus * Integer.valueOf(numberEDT.getText().toString())+ "");
                }
            }
        }
    }

    //设置按钮事件
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty field is reset to "0" and num to 0 instead of applying the tap.
            String value_str = numberEDT.getText().toString();

            if(value_str != null && !value_str.equals("")){
                //标记为"-"的按钮使数量加一
                if(v.getTag().equals("-")){
                    num ++;
                    if(num<0)
                    {
                        num --;
                        XToast.error( "请输入一个大于0的数字").show();
                    }
                    else{
                        // This setText triggers OnTextChangeListener, which sets num again from
                        // the same value and rewrites the total.
                        numberEDT.setText(String.valueOf(num));
                        if(isNumeric(numberEDT.getText().toString())){
                            totalBonusTV.setText( df.format(bonus * num));
                        }
                    }
                }
                //标记为"+"的按钮使数量减一
                else if(v.getTag().equals("+")){
                    // Going below zero is undone: at num 0 a tap makes -1, which is put back to 0
                    // and a toast is shown, so num never drops under 0 here.
                    num --;
                    if(num<0)
                    {
                        num ++;
                        XToast.error( "请输入一个大于0的数字").show();
                    }else{
                        numberEDT.setText(String.valueOf(num));
                        if(isNumeric(numberEDT.getText().toString())){
                            totalBonusTV.setText( df.format(bonus * num));
                        }
                    }
                }
            }else{
                num = 0;
                numberEDT.setText("0");
            }
        }
    }
}
