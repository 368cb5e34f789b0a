/*
 * Shows and edits one orchard record, identified by the "id" and "type" extras of the launching
 * Intent. onCreate builds the views and hides or relabels fields according to the fruit type, then
 * initData fills the form from loginInfobean and asks "orchard/getOrchard" for the saved record,
 * whose reply can overwrite the form. Three date fields share one year-month-day picker. Saving
 * checks the fields in a fixed order and posts them, with the region ids taken from loginInfobean,
 * to "orchard/SaveOrchard"; the screen closes only when the server reports success.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_getBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class Myfruit_Archives extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView name_fruit;
    private TextView true_brith;
    private TextView fruit_name_xiugai;
    private TextView heath_fruit;
    private EditText type_fruit;
    private EditText acres_fruit;
    private EditText num_fruit_dongzao_hang;
    /**
     * Trimmed row-spacing text; submit sets it only when the type is "冬枣", and while it is null
     * the request sends "0" for lineSpace.
     */
    private String num_fruit_dongzao_hang1;
    private TextView date_fruit;
    private EditText num_fruit;
    /**
     * The five region ids come only from loginInfobean, in initData and in the getData fallback,
     * and never from the fetched orchard record; submit sends all five with every save.
     */
    private String provinceId;
    private String villageId;
    private String countyId;
    private String townId;
    private String cityId;
    private String cityName;
    private String villageName;
    private String townName;
    private String countyName;
    private String provinceName;
    private String nickname;
    private CheckBox if_sever;
    /**
     * Set to "1" or "0" from the checkbox just before each save request.
     */
    private String if_service;
    private Button save_img;
    /**
     * Orchard id from the Intent; it is sent with both the load and the save request and passed on
     * to the classification screen.
     */
    private String id;
    /**
     * Fruit type from the Intent; it decides which fields are visible and how the save checks
     * them, and stays fixed for the life of the screen.
     */
    private String type;
    private Button fenji;
    private LinearLayout dongzao_time;
    private LinearLayout dongzao_jianju;
    /**
     * Text of the date field num_fruit_dongzao, read only by submit for the "冬枣" type; while null
     * the request sends "0" for structTime.
     */
    private String num_fruit_dongzao_time;
    private TextView num_fruit_dongzao;
    private int none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfruitarchives);
        Intent intent = getIntent();
        // The extras must be read before initView, because initView already uses type to decide
        // whether the classification button shows.
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // initView must run before the branches below, which hide rows and change the label and
        // hint on the views it looks up.
        initView();
        // Both apple types hide the two extra rows and keep the variety label; "冬枣" shows them and
        // relabels the type field as a trellis field with a matching hint.
        if (type.equals("早熟苹果")) {
            dongzao_time.setVisibility(View.GONE);
            dongzao_jianju.setVisibility(View.GONE);
            fruit_name_xiugai.setText("果园品种");
        } else if (type.equals("晚熟苹果")) {
            dongzao_time.setVisibility(View.GONE);
            dongzao_jianju.setVisibility(View.GONE);
            fruit_name_xiugai.setText("果园品种");
        } else if (type.equals("冬枣")) {
            dongzao_time.setVisibility(View.VISIBLE);
            dongzao_jianju.setVisibility(View.VISIBLE);
            fruit_name_xiugai.setText("棚架结构");
            type_fruit.setHint("请填写棚架结构");
        } else if (type.equals("核桃")) {

        }
        // initData runs last, once every view is bound and the layout fits the fruit type.
        initData();
    }

    private void initData() {
        // The load request is sent first, but the lines below fill the form from loginInfobean
        // straight away. When the request's Success callback runs, it may replace these values
        // with the saved record.
        getData();
        cityName = loginInfobean.getCityName();
        villageName = loginInfobean.getVillageName();
        townName = loginInfobean.getTownName();
        countyName = loginInfobean.getCountyName();
        provinceName = loginInfobean.getProvinceName();
        nickname = loginInfobean.getNickname();
        cityId = loginInfobean.getCityId();
        villageId = loginInfobean.getVillageId();
        townId = loginInfobean.getTownId();
        countyId = loginInfobean.getCountyId();
        provinceId = loginInfobean.getProvinceId();
        name_fruit.setText(nickname);
        // Joins the names with commas and leaves out townName, so the names P, C, Co, T and V show
        // as "P,C,Co,V".
        String address = provinceName + "," + cityName + "," + countyName + "," + villageName;
        heath_fruit.setText(address);
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        MainModelBean mainModelBean;
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("果园信息");
        // Title info cached under "TitleInfo"; if nothing is cached, an empty MainModelBean takes
        // its place so the logo load below still gets a bean to read.
        mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        name_fruit = (TextView) findViewById(R.id.name_fruit);
        true_brith = (TextView) findViewById(R.id.true_brith);
        fruit_name_xiugai = (TextView) findViewById(R.id.fruit_name_xiugai);
        heath_fruit = (TextView) findViewById(R.id.heath_fruit);
        num_fruit_dongzao = (TextView) findViewById(R.id.num_fruit_dongzao);
        type_fruit = (EditText) findViewById(R.id.type_fruit);
        acres_fruit = (EditText) findViewById(R.id.acres_fruit);
        num_fruit_dongzao_hang = (EditText) findViewById(R.id.num_fruit_dongzao_hang);
        date_fruit = (TextView) findViewById(R.id.date_fruit);
        num_fruit = (EditText) findViewById(R.id.num_fruit);
        if_sever = (CheckBox) findViewById(R.id.if_sever);
        save_img = (Button) findViewById(R.id.save_img);
        fenji = (Button) findViewById(R.id.Classification_fruit);
        dongzao_time=(LinearLayout) findViewById(R.id.time_koupeng);
        dongzao_jianju=(LinearLayout) findViewById(R.id.hangjianju);

        // Clicks on every registered view go to onClick below, which acts only on the three date
        // fields, the save button and the classification button.
        true_brith.setOnClickListener(this);
        type_fruit.setOnClickListener(this);
        acres_fruit.setOnClickListener(this);
        date_fruit.setOnClickListener(this);
        num_fruit.setOnClickListener(this);
        if_sever.setOnClickListener(this);
        save_img.setOnClickListener(this);
        fenji.setOnClickListener(this);
        // The classification button shows only for the two apple types; every other type, "冬枣"
        // included, hides it.
        if (type.equals("早熟苹果")) {
            fenji.setVisibility(View.VISIBLE);
        } else if (type.equals("晚熟苹果")) {
            fenji.setVisibility(View.VISIBLE);
        } else {
            fenji.setVisibility(View.GONE);
        }
        num_fruit_dongzao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.true_brith:
                // Each date field opens the same picker and writes the chosen day back as
                // "year-month-day", using the strings the picker hands over.
                onOptionPicker(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Log.i("date", year + "-" + month + "-" + day);
                        true_brith.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.date_fruit:
                onOptionPicker(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Log.i("date", year + "-" + month + "-" + day);
                        date_fruit.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.num_fruit_dongzao:
                onOptionPicker(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Log.i("date", year + "-" + month + "-" + day);
                        num_fruit_dongzao.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.save_img:
                submit();
                break;
            case R.id.Classification_fruit:
                // Opens the classification screen for the same orchard, passing on both id and
                // type.
                Intent intent = new Intent(Myfruit_Archives.this, MyFruit_Classfication.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    private void submit() {
        // validate
        String name = name_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToast.error("填写真实姓名").show();
            return;
        }
        String brith = true_brith.getText().toString().trim();
        if (TextUtils.isEmpty(brith)) {
            XToast.error("填写真实出生日期").show();
            return;
        }
        String address = heath_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            XToast.error("省 市 县 乡(镇) 村").show();
            return;
        }
        // This local shadows the field type; it holds the user's variety or trellis text, and
        // this.type is still the fruit type from the Intent.
        String type = type_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            // The missing-value message depends on the fruit type, matching the label set in
            // onCreate.
            if (!this.type.equals("冬枣")) {
                XToast.error("填写主要品种").show();
            } else {
                XToast.error("填写棚架结构").show();
            }

            return;
        }
        String acres = acres_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(acres)) {
            XToast.error("实际亩数").show();
            return;
        }
        String date = date_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            XToast.error("实际定植日期").show();
            return;
        }
        String num = num_fruit.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            XToast.error("实际株数").show();
            return;
        }
        // Only the "冬枣" type needs the planting-shelter date and the row spacing, and both must be
        // filled before anything is sent.
        if (!this.type.equals("冬枣")) {

        } else {
            num_fruit_dongzao_time = num_fruit_dongzao.getText().toString().trim();
            if (TextUtils.isEmpty(num_fruit_dongzao_time)) {
                XToast.error("扣棚时间").show();
                return;
            } else {

            }
            num_fruit_dongzao_hang1 = num_fruit_dongzao_hang.getText().toString().trim();
            if (TextUtils.isEmpty(num_fruit_dongzao_hang1)) {
                XToast.error("株行间距").show();
                return;
            } else {

            }
        }


        // The service flag goes to the server as a string, "1" for checked and "0" for unchecked.
        if (if_sever.isChecked()) {
            if_service = "1";
        } else {
            if_service = "0";
        }

        // Posts the form with the loginId, the orchard id and the region ids. structTime and
        // lineSpace fall back to "0" when submit never captured them, as for the apple types.
        NetWorkHelper.obtain()
                .url("orchard/SaveOrchard", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .params("owner", name)
                .params("age", brith)
                .params("address", address)
                .params("fruitSort", type)
                .params("fruitMou", acres)
                .params("fruitAge", date)
                .params("fruitNums", num)
                .params("hasZnlService", if_service)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("countyId", countyId)
                .params("townId", townId)
                .params("villageId", villageId)
                .params("structTime",num_fruit_dongzao_time==null?"0":num_fruit_dongzao_time)
                .params("lineSpace",num_fruit_dongzao_hang1==null?"0":num_fruit_dongzao_hang1)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {

                    @Override
                    protected void Success(ResultBean ResultBean) {
                        // Success is the string "true"; the screen closes and shows the server
                        // message, and any other status shows that message as an error and leaves
                        // the form open for changes.
                        if (ResultBean.getResultStatu().equals("true")) {
                            finish();
                            XToast.success(ResultBean.getResultMsg()).show();
                        } else {
                            XToast.error(ResultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    public void onOptionPicker(cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener onOptionPickListener) {
        // Builds a fresh picker for each call. Touches outside the dialog do not close it, and
        // cycle is disabled, so the wheels do not wrap around.
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(0xffff0000, 40);

        picker.setCycleDisable(true);
        picker.setTextSize(20);
        // Years run from 1945 to 2050, which bounds both the birth date and the planting dates the
        // user can pick.
        picker.setRange(1945, 2050);
        picker.setOnDatePickListener(onOptionPickListener);
        picker.show();
    }

    public void getData() {
        NetWorkHelper
                .obtain()
                .url("orchard/getOrchard", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PostCall(new DialogGsonCallback<Myfruit_getBean>(this) {
                    @Override
                    protected void Success(Myfruit_getBean Myfruit_getBean) {
                        // A status other than "true" leaves the form as initData filled it and
                        // shows the server message.
                        if (Myfruit_getBean.getResultStatu().equals("true")) {
                            // An address of "0" counts as no saved record, so the form refills
                            // from loginInfobean exactly as initData does.
                            if(Myfruit_getBean.getOrchard().getAddress().equals("0")){
                                cityName = loginInfobean.getCityName();
                                villageName = loginInfobean.getVillageName();
                                townName = loginInfobean.getTownName();
                                countyName = loginInfobean.getCountyName();
                                provinceName = loginInfobean.getProvinceName();
                                nickname = loginInfobean.getNickname();
                                cityId = loginInfobean.getCityId();
                                villageId = loginInfobean.getVillageId();
                                townId = loginInfobean.getTownId();
                                countyId = loginInfobean.getCountyId();
                                provinceId = loginInfobean.getProvinceId();
                                name_fruit.setText(nickname);
                                String address = provinceName + "," + cityName + "," + countyName + "," + villageName;
                                heath_fruit.setText(address);
                            }else {
                                // Otherwise every field, both "冬枣" fields included, is filled from
                                // the stored orchard, whatever the fruit type.
                                name_fruit.setText(Myfruit_getBean.getOrchard().getOwner());
                                true_brith.setText(Myfruit_getBean.getOrchard().getAge());
                                heath_fruit.setText(Myfruit_getBean.getOrchard().getAddress());
                                type_fruit.setText(Myfruit_getBean.getOrchard().getFruitSort());
                                acres_fruit.setText(Myfruit_getBean.getOrchard().getFruitMou());
                                date_fruit.setText(Myfruit_getBean.getOrchard().getFruitAge());
                                num_fruit.setText(Myfruit_getBean.getOrchard().getFruitNums());
                                num_fruit_dongzao.setText(Myfruit_getBean.getOrchard().getStructTime());
                                num_fruit_dongzao_hang.setText(Myfruit_getBean.getOrchard().getLineSpace());
                                // Only the string "1" checks the service box; any other value
                                // unchecks it.
                                if(Myfruit_getBean.getOrchard().getHasZnlService().equals("1")){
                                    if_sever.setChecked(true);
                                }else {
                                    if_sever.setChecked(false);
                                }
                            }
                        } else {
                            XToast.error(Myfruit_getBean.getResultMsg()).show();
                        }
                    }
                });
    }
}
