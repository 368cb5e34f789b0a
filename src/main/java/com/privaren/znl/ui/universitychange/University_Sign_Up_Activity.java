/*
 * Runs a sign-up form for the logged-in user and posts it to the server. initView wires the views
 * and loads a cached logo, and initData pre-fills name, address and phone from loginInfobean.
 * initData also stores today's date and starts gettype, which asynchronously fills the identity
 * options. onClick opens an option picker for identity and a date picker for the birth date, or
 * starts submit. submit checks the required fields in order and posts them, closing the activity
 * when the server returns "true".
 */
package com.privaren.znl.ui.universitychange;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.University_Sign_Up_Bean2;
import com.privaren.znl.bean.University_Sign_up_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 报名
 */
public class University_Sign_Up_Activity extends BaseActivity implements View.OnClickListener {
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_img;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private TextView app_title;
    /**
     * Identity options filled by gettype; the type picker both shows and indexes into this same
     * list.
     */
    private List<String> list;
    private EditText name;
    private EditText address;
    private EditText phone;
    private TextView type;
    private EditText mudi;
    private Button university_sign_up_bnt;
    private TextView age;
    /**
     * year, month and day hold today's date, set in initData, and become the date picker's initial
     * selection.
     */
    private int year;
    private int month;
    private int day;
    private String typea;
    private RadioGroup radio_group;
    private CheckBox university_checkbox;
    /**
     * Sent as "1" or "0"; it changes only inside submit, depending on which radio button is
     * checked.
     */
    private String isBasics="0";
    private RadioButton university_true,university_flase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.university_sign_up);
        initView();
        initData();

    }

    private void initData() {
        name.setText(loginInfobean.getNickname());
        // The five region names are joined with no separator into one address string.
        address.setText(loginInfobean.getProvinceName()+

                loginInfobean.getCityName()+

                loginInfobean.getCountyName() +

                loginInfobean.getTownName() +

                loginInfobean.getVillageName());
        phone.setText(loginInfobean.getLoginId());


        final Calendar cal = Calendar.getInstance();
        year = cal.get(cal.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores March as 3 instead of 2.
        month = cal.get(cal.MONTH) + 1;
        day = cal.get(cal.DAY_OF_MONTH);
        // The request is asynchronous, so list stays empty, and the identity picker has nothing to
        // show, until the response arrives.
        gettype();
    }

    private void initView() {
        list = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("我要报名");
        // When nothing is cached under "TitleInfo", an empty MainModelBean stands in so the logo
        // load below still has an object to read.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject==null){
            asObject = new MainModelBean();
        }
        ImageHelper.obtain()
                .load(new ImgC<>(this, asObject.getOfficeLogo(),
                        app_title_img));
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        type = findViewById(R.id.type);
        mudi = findViewById(R.id.mudi);
        university_sign_up_bnt = findViewById(R.id.university_sign_up_bnt);
        university_sign_up_bnt.setOnClickListener(this);
        type.setOnClickListener(this);

        radio_group = findViewById(R.id.radio_group);
        university_true = findViewById(R.id.university_true);
        university_flase = findViewById(R.id.university_flase);
        age = findViewById(R.id.age);
        age.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Handles the three views that initView registers with this listener: identity, submit
        // button and birth date.
        switch (view.getId()) {
            case R.id.type:
                onOptionPicker(list, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // index comes from the picker built on this same list, so it maps back to
                        // the chosen string.
                        typea = list.get(index);
                        type.setText(typea);
                    }
                });
                break;

            case R.id.university_sign_up_bnt:
                submit();

                break;
            case R.id.age:
                onOptionPicker2(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Log.i("date", year + "-" + month + "-" + day);
                        // The text shown here is what submit later reads and sends as "age".
                        age.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
        }
    }

    /**
     * Fields are checked in order: identity, name, address, phone, birth date. The first empty one
     * shows its toast and returns without sending anything.
     */
    private void submit() {
        String schooltype = type.getText().toString().trim();
        if (TextUtils.isEmpty(schooltype)) {
            XToast.error("请选择身份").show();
            return;
        }
        String schoolname = name.getText().toString().trim();
        if (TextUtils.isEmpty(schoolname)) {
            XToast.error("请输入姓名").show();
            return;
        }
        String schooladdress = address.getText().toString().trim();
        if (TextUtils.isEmpty(schooladdress)) {
            XToast.error("请输入地址").show();
            return;
        }
        String schoolphone = phone.getText().toString().trim();
        if (TextUtils.isEmpty(schoolphone)) {
            XToast.error("请输入手机号").show();
            return;
        }
        String schoolage = age.getText().toString().trim();
        if (TextUtils.isEmpty(schoolage)) {
            XToast.error("请选择出生年月日").show();
            return;
        }
        // If neither button is checked, isBasics keeps its previous value, which is "0" on the
        // first submit.
        if (university_true.isChecked()){
            isBasics="1";
        }
        if (university_flase.isChecked()){
            isBasics="0";
        }


        // Posts the validated values; "identity" re-reads the type text, which gives the same
        // value as schooltype.
        NetWorkHelper.obtain().url("un/signup/saveUnSignup", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("nickname", schoolname)
                .params("address", schooladdress)
                .params("phone", schoolphone)
                .params("age", schoolage)
                .params("isBasics", isBasics)
                .params("identity", type.getText().toString().trim())
                .PostCall(new DialogGsonCallback<University_Sign_Up_Bean2>(this) {
                    @Override
                    protected void Success(final University_Sign_Up_Bean2 university_sign_up_bean2) {
                        // On "true" the activity closes; otherwise an error toast shows and the
                        // form stays open so it can be sent again.
                        if (university_sign_up_bean2.getResultStatu().equals("true")) {
                            XToast.success("报名成功").show();
                            finish();
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });

    }

    public void gettype() {
        NetWorkHelper.obtain().url("un/signup/gotoUnSignup", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<University_Sign_up_Bean>(this) {
                    @Override
                    protected void Success(final University_Sign_up_Bean university_sign_up_bean) {
                        if (university_sign_up_bean.getResultStatu().equals("true")) {
                            // Options are appended rather than replaced, so each call of gettype
                            // adds to list.
                            list.addAll(university_sign_up_bean.getMap().getStrList());
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });

    }

    public void onOptionPicker(List<String> item, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, item);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        // Starts the wheel on the second option, index 1, rather than the first.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    public void onOptionPicker2(DatePicker.OnYearMonthDayPickListener onOptionPickListener) {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        // Years run from 1900 to 2050, and the wheel opens on today's date from initData.
        picker.setRange(1900, 2050);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(onOptionPickListener);
        picker.show();
    }

}
