/*
 * Runs the last registration step: it collects a user type and a province, city, county, town and
 * village address, then posts the whole registration. Name, password and invite value arrive as
 * intent extras. Each address level is fetched from the server only after the level above it is
 * chosen, using the parent id stored in loginInfobean, and picking a level clears every level
 * below it through clearAddressFrom. submit checks the picks, reads the phone cached under
 * registerPhone and posts memberRegistration. On success it sets a login flag, caches
 * loginInfobean and opens the success dialog.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.CityBean;
import com.privaren.znl.bean.CountyBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ProvinceBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.TownBean;
import com.privaren.znl.bean.VillageBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.dialog.DialogSuccessActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click of this screen itself, and writes each picker result into loginInfobean,
 * which serves as both the form state and the object cached after registration.
 */
public class Register3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * User type label chosen in the picker; it is null until something is picked, and submit
     * refuses to send while it is empty.
     */
    private String type;
    /**
     * Labels shown by the type picker; the picked label itself, not its index, becomes type and is
     * sent as mtype.
     */
    private String[] strings = {"果农", "果商", "技术人员专家", "技术推广者", "消费者"};
    /**
     * Holds the id and name for each address level plus the nickname; every loader except
     * getProvince reads its parent id from here, so levels must be picked top-down.
     */
    private LoginInfobean loginInfobean = new LoginInfobean();
    /**
     * Invite value from the inver extra, forwarded unchanged as the inver request parameter.
     */
    private String inver;
    private TextView register3_select_type;
    private TextView register3_select_province;
    private TextView register3_select_city;
    private TextView register3_select_county;
    private TextView register3_select_town;
    private TextView register3_select_village;
    private EditText register3_edit_village;
    private ImageButton register3_btn_next;
    /**
     * Password from the psw extra; it is sent as loginPwd and stored into loginInfobean only after
     * a successful registration.
     */
    private String psw;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);

        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, so nickname, psw and inver stay null if
        // the previous screen did not supply them.
        loginInfobean.setNickname(intent.getStringExtra("name"));
        psw = intent.getStringExtra("psw");
        inver = intent.getStringExtra("inver");

        initView();
    }

    private void initView() {
        register3_select_type = (TextView) findViewById(R.id.register3_select_type);
        register3_select_province = (TextView) findViewById(R.id.register3_select_province);
        register3_select_city = (TextView) findViewById(R.id.register3_select_city);
        register3_select_county = (TextView) findViewById(R.id.register3_select_county);
        register3_select_town = (TextView) findViewById(R.id.register3_select_town);
        register3_select_village = (TextView) findViewById(R.id.register3_select_village);
        register3_edit_village = (EditText) findViewById(R.id.register3_edit_village);
        register3_btn_next = (ImageButton) findViewById(R.id.register3_btn_next);
        // The next button and all six selectors share the single onClick switch below.
        register3_btn_next.setOnClickListener(this);
        register3_select_type.setOnClickListener(this);
        register3_select_province.setOnClickListener(this);
        register3_select_city.setOnClickListener(this);
        register3_select_town.setOnClickListener(this);
        register3_select_county.setOnClickListener(this);
        register3_select_village.setOnClickListener(this);
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // The toolbar back arrow simply finishes this step.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("注册");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register3_select_type:
                // The type list is local, so no request is made and the picked index maps straight
                // into strings.
                onOptionPicker(strings, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        type = strings[index];
                        register3_select_type.setText(type);
                    }
                });

                break;
            case R.id.register3_select_province:
                // Province needs no parent id, so it is the only loader called without a guard.
                getProvince();

                break;

            case R.id.register3_select_city:
                getCity();
                break;
            case R.id.register3_select_county:
                getCounty();
                break;
            case R.id.register3_select_town:
                getTown();
                break;
            case R.id.register3_select_village:
                getVillage();
                break;
            case R.id.register3_btn_next:
                submit();
                break;
        }
    }

    /**
     * Loads the towns of the chosen county into a picker; without a countyId it shows a toast and
     * returns before any request.
     */
    private void getTown() {
        if (loginInfobean.getCountyId() == null || loginInfobean.getCountyId().equals("")) {
            XToast.error("请先选择县/区").show();
            return;
        }
        // Posts type=area plus the parent id; the callback receives the reply already parsed into
        // TownBean.
        NetWorkHelper.obtain()
                .url("town", this)
                .params("type", "area")
                .params("countyId", loginInfobean.getCountyId())
                .PostCall(new DialogGsonCallback<TownBean>(this) {
                    @Override
                    protected void Success(final TownBean townBean) {
                        // The status is compared as the text true; any other value shows the
                        // server's resultMsg instead of a picker.
                        if (townBean.getResultStatu().equals("true")) {

                            final List<String> list = new ArrayList<>();
                            int size = townBean.getTownList().size();
                            // Names are copied in list order, so a picker index points at the same
                            // entry in getTownList.
                            for (int i = 0; i < size; i++) {
                                list.add(townBean.getTownList().get(i).getTownName());
                            }
                            onOptionPicker(list, new OptionPicker.OnOptionPickListener() {


                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // The bounds check keeps a picker index from reaching past the
                                    // loaded list.
                                    if (index < townBean.getTownList().size()) {
                                        loginInfobean.setTownId(townBean.getTownList().get(index).getTownId());
                                        loginInfobean.setTownName(townBean.getTownList().get(index).getTownName());
                                        register3_select_town.setText(loginInfobean.getTownName());
                                        // Level 4 wipes only the village, and getVillage then
                                        // opens the village picker at once, so picking a town
                                        // chains straight into picking a village.
                                        clearAddressFrom(4);
                                        getVillage();
                                    }
                                }
                            });

                        } else
                            XToast.error(townBean.getResultMsg()).show();
                    }
                });
    }

    /**
     * Loads the villages of the chosen town; unlike the other loaders it also keeps the response,
     * which submit reads when the user types a village name instead of picking one.
     */
    private void getVillage() {
        if (loginInfobean.getTownId() == null || loginInfobean.getTownId().equals("")) {
            XToast.error("请先选择乡/镇/街道").show();
            return;
        }
        NetWorkHelper.obtain()
                .url("village", this)
                .params("type", "area")
                .params("townId", loginInfobean.getTownId())
                .PostCall(new DialogGsonCallback<VillageBean>(this) {
                    @Override
                    protected void Success(final VillageBean villageBean) {
                        if (villageBean.getResultStatu().equals("true")) {
                            // Stored on the activity so submit can later take a village id from
                            // it.
                            Register3Activity.this.villageBean = villageBean;

                            final List<String> list = new ArrayList<>();
                            int size = villageBean.getVillageList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(villageBean.getVillageList().get(i).getVillageName());
                            }
                            onOptionPicker(list, new OptionPicker.OnOptionPickListener() {

                                @Override
                                public void onOptionPicked(int index, String item) {
                                    if (index < villageBean.getVillageList().size()) {
                                        loginInfobean.setVillageId(villageBean.getVillageList().get(index).getVillageId());
                                        loginInfobean.setVillageName(villageBean.getVillageList().get(index).getVillageName());
                                        register3_select_village.setText(loginInfobean.getVillageName());
                                    }
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Last successful village response, or null if none has loaded yet.
     */
    protected VillageBean villageBean;


    /**
     * Loads counties for the chosen city; it requires a picked city id, so picking a province
     * alone is not enough.
     */
    private void getCounty() {

        if (loginInfobean.getCityId() == null || loginInfobean.getCityId().equals("")) {
            XToast.error("请先选择市").show();
            return;
        }
        NetWorkHelper.obtain()
                .url("county", this)
                .params("cityId", loginInfobean.getCityId())
                .params("type", "area")
                .PostCall(new DialogGsonCallback<CountyBean>(this) {
                    @Override
                    protected void Success(final CountyBean countyBean) {
                        if (countyBean.getResultStatu().equals("true")) {

                            final List<String> list = new ArrayList<>();
                            int size = countyBean.getCountyList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(countyBean.getCountyList().get(i).getCountyName());
                            }
                            onOptionPicker(list, new OptionPicker.OnOptionPickListener() {


                                @Override
                                public void onOptionPicked(int index, String item) {
                                    if (index < countyBean.getCountyList().size()) {
                                        loginInfobean.setCountyId(countyBean.getCountyList().get(index).getCountyId());
                                        loginInfobean.setCountyName(countyBean.getCountyList().get(index).getCountyName());
                                        register3_select_county.setText(loginInfobean.getCountyName());
                                        // Level 3 clears town and village, so earlier lower picks
                                        // never stay paired with the new county.
                                        clearAddressFrom(3);
                                    }
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Loads cities for the chosen province; the picked city is stored, and county, town and
     * village are cleared.
     */
    private void getCity() {

        if (loginInfobean.getProvinceId() == null || loginInfobean.getProvinceId().equals("")) {
            XToast.error("请先选择省").show();
            return;
        }
        NetWorkHelper.obtain()
                .url("city", this)
                .params("type", "area")
                .params("provinceId", loginInfobean.getProvinceId())
                .PostCall(new DialogGsonCallback<CityBean>(this) {
                    @Override
                    protected void Success(final CityBean cityBean) {
                        if (cityBean.getResultStatu().equals("true")) {

                            final List<String> list = new ArrayList<>();
                            int size = cityBean.getCityList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(cityBean.getCityList().get(i).getCityName());
                            }
                            onOptionPicker(list, new OptionPicker.OnOptionPickListener() {


                                @Override
                                public void onOptionPicked(int index, String item) {
                                    if (index < cityBean.getCityList().size()) {
                                        loginInfobean.setCityId(cityBean.getCityList().get(index).getCityId());
                                        loginInfobean.setCityName(cityBean.getCityList().get(index).getCityName());
                                        register3_select_city.setText(loginInfobean.getCityName());
                                        clearAddressFrom(2);
                                    }
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Starts the address chain; picking a province clears all four lower levels through
     * clearAddressFrom(1).
     */
    private void getProvince() {
        NetWorkHelper.obtain()
                .url("province", this)
                .params("type", "area")
                .PostCall((new DialogGsonCallback<ProvinceBean>(this) {
                    @Override
                    protected void Success(final ProvinceBean provinceBean) {
                        if (provinceBean.getResultStatu().equals("true")) {

                            final List<String> list = new ArrayList<>();
                            int size = provinceBean.getProvinceList().size();
                            for (int i = 0; i < size; i++) {
                                list.add(provinceBean.getProvinceList().get(i).getProvinceName());
                            }
                            onOptionPicker(list, new OptionPicker.OnOptionPickListener() {


                                @Override
                                public void onOptionPicked(int index, String item) {
                                    if (index < provinceBean.getProvinceList().size()) {
                                        loginInfobean.setProvinceId(provinceBean.getProvinceList().get(index).getProvinceId());
                                        loginInfobean.setProvinceName(provinceBean.getProvinceList().get(index).getProvinceName());
                                        register3_select_province.setText(loginInfobean.getProvinceName());
                                        clearAddressFrom(1);
                                    }
                                }
                            });

                        } else
                            XToast.error(provinceBean.getResultMsg()).show();
                    }
                }));

    }

    /**
     * Shows a single-column picker that tapping outside can't dismiss, with wrap-around scrolling
     * off and the second entry (index 1) preselected; the listener receives the chosen index and
     * text.
     */
    public void onOptionPicker(String[] strings, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xFFFF0000, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    /**
     * Same picker built from a list, used for the server-loaded address names, with settings
     * identical to the array version so both look alike.
     */
    public void onOptionPicker(List<String> strings, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xFFFF0000, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    /**
     * Clears every address level below the one just picked (1 province, 2 city, 3 county, 4 town).
     */
    private void clearAddressFrom(int level) {
        // Example: clearAddressFrom(2) skips this block and clears county, town and village,
        // keeping the province and the city just set.
        if (level <= 1) {
            loginInfobean.setCityId(null);
            loginInfobean.setCityName(null);
            register3_select_city.setText("");
        }
        if (level <= 2) {
            loginInfobean.setCountyId(null);
            loginInfobean.setCountyName(null);
            register3_select_county.setText("");
        }
        if (level <= 3) {
            loginInfobean.setTownId(null);
            loginInfobean.setTownName(null);
            register3_select_town.setText("");
        }
        // The village is cleared at every level, since any higher pick invalidates it.
        loginInfobean.setVillageId(null);
        loginInfobean.setVillageName(null);
        register3_select_village.setText("");
    }

    /**
     * Validates in a fixed order (province, city, county, town, type, then village) and toasts
     * only the first missing item before returning.
     */
    private void submit() {
        String s = register3_edit_village.getText().toString().trim();
        if (TextUtils.isEmpty(loginInfobean.getProvinceId())) {
            XToast.error("请选择省").show();
            return;
        }
        if (TextUtils.isEmpty(loginInfobean.getCityId())) {
            XToast.error("请选择市").show();
            return;
        }
        if (TextUtils.isEmpty(loginInfobean.getCountyId())) {
            XToast.error("请选择县").show();
            return;
        }
        if (TextUtils.isEmpty(loginInfobean.getTownId())) {
            XToast.error("请选择乡").show();
            return;
        }
        if (TextUtils.isEmpty(type)) {
            XToast.error("请选择用户类型").show();
            return;
        }
        // A typed village name s replaces picking one: with no text, a picked villageId is
        // required and s is sent empty.
        if (TextUtils.isEmpty(s)) {
            if (TextUtils.isEmpty(loginInfobean.getVillageId())) {
                XToast.error("请选择村").show();
                return;
            }
            s = "";
        } else {
            // With text, an empty bean is made if no village list ever loaded; a non-empty loaded
            // list then supplies its first entry's id as villageId, otherwise the earlier picked
            // id or null is kept.
            if (villageBean == null) villageBean = new VillageBean();

            if (villageBean.getVillageList().size() > 0) {
                loginInfobean.setVillageId(villageBean.getVillageList().get(0).getVillageId());
            }
        }
        // Phone number cached under registerPhone; if missing, an empty loginId is sent.
        String asString = XCache.get(this).getAsString("registerPhone");
        if (TextUtils.isEmpty(asString)) asString = "";
        loginInfobean.setLoginId(asString);

        NetWorkHelper.obtain()
                .url("memberRegistration", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("loginPwd", psw)
                .params("nickname", loginInfobean.getNickname())
                .params("provinceId", loginInfobean.getProvinceId())
                .params("cityId", loginInfobean.getCityId())
                .params("countyId", loginInfobean.getCountyId())
                .params("townId", loginInfobean.getTownId())
                .params("villageId", loginInfobean.getVillageId())
                .params("mtype", type)

                .params("villageByname", s)
                .params("sms_code", "")
                .params("inver", inver)

                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {

                            // Success writes IFloging=1 to the private preferences file named
                            // data.
                            SharedPreferences.Editor edit = getSharedPreferences("data", MODE_PRIVATE).edit();
                                edit.putString("IFloging", "1");
                            edit.apply();


                            // Type and password are added only now, so the object cached under
                            // LoginInfo holds login id, password, type, nickname and address
                            // together.
                            loginInfobean.setMtype(type);
                            loginInfobean.setLoginPsw(psw);
                            XCache.get(Register3Activity.this).put("LoginInfo", loginInfobean);

                            // The success dialog starts before finish, so this step does not
                            // remain on the back stack.
                            startActivity(new Intent(Register3Activity.this, DialogSuccessActivity.class));
                            finish();
                        } else
                            XToast.error(resultBean.getResultMsg()).show();
                    }
                });

    }
}
