/*
 * Form screen for posting a request to buy seedlings. It gathers variety, quantity, address, phone
 * and description, and checks that each one is non-blank in screen order. It then posts them with
 * the logged-in user's id and office code to miaomugq/addMiaomugq. The network helper runs the
 * request under a dialog-showing Gson callback. A response whose status is the string "true"
 * returns result code 9 to the starting activity and closes the screen. Any other response leaves
 * the form open with its entries intact.
 */
package com.privaren.znl.ui.seedling;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.base.Base2Activity;
import com.youth.xframe.widget.XToast;

/**
 * 苗木--供求--发布
 */
public class AddSeedBuyActivity extends Base2Activity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView box;
    /**
     * Despite its name, seed_specification holds the address. Its text is sent as address, and
     * guige is sent empty.
     */
    private EditText seed_variety, seed_number, seed_specification, seed_phone, seed_content;
    private Button seed_sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_seed_buy);
        TextScaleUtils.scaleTextSize(this);
        initView();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("我要买");
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        // The back arrow closes the screen without calling setResult. The caller therefore gets
        // the default result, not 9.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        box = (ImageView) findViewById(R.id.box);

        seed_variety = (EditText) findViewById(R.id.seed_variety);

        seed_number = (EditText) findViewById(R.id.seed_number);

        seed_specification = (EditText) findViewById(R.id.seed_specification);

        seed_phone = (EditText) findViewById(R.id.seed_phone);

        seed_content = (EditText) findViewById(R.id.seed_content);

        seed_sure = (Button) findViewById(R.id.seed_sure);
        seed_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only seed_sure registers this activity as its click listener. Any other id does nothing.
        switch (v.getId()) {
            case R.id.seed_sure:
                submit();
                break;
        }
    }

    private void submit() {

        // Each field is trimmed before it is checked. The first blank field shows its own error
        // toast and stops the submit. For example, a filled variety with an empty quantity reports
        // only 数量未填写.
        String variety = seed_variety.getText().toString().trim();
        if (TextUtils.isEmpty(variety)) {
            XToast.error("品种未填写").show();
            return;
        }

        String number = seed_number.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            XToast.error("数量未填写").show();
            return;
        }

        String address = seed_specification.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            XToast.error("地址未填写").show();
            return;
        }

        String phone = seed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("联系方式未填写").show();
            return;
        }

        String content = seed_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("描述未填写").show();
            return;
        }

        // type is always sent as 1, and image and guige are always sent empty. loginInfobean comes
        // from the base class and must be non-null when submit runs. The key contont is used
        // exactly as written.
        NetWorkHelper.obtain().url("miaomugq/addMiaomugq", this)
                .params("loginId", loginInfobean.getLoginId()).params("type", 1)
                .params("contont", content).params("pinzhong", variety).params("nums", number)
                .params("phone", phone).params("address", address).params("guige", "")
                .params("image", "").params("officeCode", loginInfobean.getOfficeCode())
                .PostCall(new DialogGsonCallback<ResultBean>(AddSeedBuyActivity.this) {
                    @Override
                    protected void Success(ResultBean data) {
                        // The status is compared as a string, so only "true" counts as success.
                        // Result code 9 goes back to the activity that started this screen.
                        if (data.getResultStatu().equals("true")) {
                            setResult(9);
                            finish();
                        }
                    }
                });
    }
}
