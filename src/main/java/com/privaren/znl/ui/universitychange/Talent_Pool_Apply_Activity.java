/*
 * Collects an applicant's name, phone and a category chosen from a fixed option picker, then posts
 * them with the target id and the current login id to ask for access to a person's phone number.
 * onCreate reads the target id from the launching intent before initView wires up the toolbar,
 * header logo, picker and save button. submit checks the three fields in order and stops at the
 * first empty one, so only a fully filled form reaches the network call. A successful reply closes
 * the screen.
 */
package com.privaren.znl.ui.universitychange;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Apply_Activity extends BaseActivity {
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private EditText name;//姓名
    private EditText phone;//手机
    private TextView type;//申请类别
    private TextView save;
    /**
     * Target person's id from the "id" intent extra. It is sent as "target" and is null if the
     * launching intent carried no such extra.
     */
    private String id;//id
    /**
     * Category labels shown by the picker. The pick callback reads from this same list by index,
     * so the order here defines which label each index maps to.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_pool_apply_activity);
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        type = findViewById(R.id.type);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("申请查看电话");
        // The header logo comes from the object cached under "TitleInfo". When nothing is cached,
        // an empty MainModelBean is used so the image load still receives a bean.
        MainModelBean bean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (bean == null) {
            bean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, bean.getOfficeLogo(), app_title_img));
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The five labels are added before the type view can be tapped, so the picker always opens
        // with these entries.
        list.add("苹果管理专业人才");
        list.add("梨树管理专业人才");
        list.add("桃树管理专业人才");
        list.add("核桃管理专业人才");
        list.add("综合管理人才");
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionPicker(list, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // index is the picked position in list. For example, index 2 gives the
                        // third label, which becomes the type text that submit later sends.
                        String name = list.get(index);
                        type.setText(name);
                    }
                });
            }
        });
    }


    /**
     * Reads the form and posts it. Each empty check shows a toast and returns, so a blank name
     * stops before the phone is read. Trimming means input made only of spaces counts as empty.
     */
    private void submit() {
        String names = name.getText().toString().trim();
        if (TextUtils.isEmpty(names)) {
            XToast.error("填写名称").show();
            return;
        }

        String phones = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phones)) {
            XToast.error("请输入手机号码").show();
            return;
        }


        String typess = type.getText().toString().trim();
        if (TextUtils.isEmpty(typess)) {
            XToast.error("请选择申请类别").show();
            return;
        }

        NetWorkHelper
                .obtain()
                .url("un/insertReplyMsg", this)
                .params("replyPeoper", names)   //申请人姓名
                .params("replyPhone", phones)   //申请人手机号
                .params("loginId", loginInfobean.getLoginId())       //当前用户的
                .params("type", typess)               //申请类别
                .params("target", id)              //目标人的id
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(final ResultBean resultBean) {
                        // Only the exact string "true" counts as success. In that case the
                        // server's message is shown and the activity finishes, returning to the
                        // screen that opened it. Any other status keeps the form open and shows a
                        // fixed failure toast.
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.error(resultBean.getResultMsg()).show();
                            finish();
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }

    /**
     * 单项选择器（文字）
     *
     * @param strings
     */
    public void onOptionPicker(List<String> strings, OptionPicker.OnOptionPickListener onOptionPickListener) {
        // Builds a single-choice picker over strings and hands each pick to the given listener.
        // Outside taps don't dismiss it and wheel cycling is off. The initial selection is index
        // 1, so with the five labels the second one is highlighted when it opens.
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0f);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }
}
