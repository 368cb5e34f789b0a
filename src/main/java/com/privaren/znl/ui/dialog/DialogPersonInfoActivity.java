/*
 * Lets the user change their stored address through a chain of pickers: province, city, county,
 * town, then village, or a typed village name instead of the last step. Each lower level is
 * fetched from the server with the id picked one level above. The result is shown in an
 * OptionPicker whose listener stores the chosen id in a field and writes the name into the
 * matching label. Picking a province clears every lower id, the saved village list and the lower
 * labels; picking a lower level clears nothing below it. On confirm the ids go to updateArea, and
 * after a "true" reply the login info is updated, cached under "LoginInfo" and the full address
 * returned to the caller.
 */
package com.privaren.znl.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.CityBean;
import com.privaren.znl.bean.CountyBean;
import com.privaren.znl.bean.ProvinceBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.TownBean;
import com.privaren.znl.bean.VillageBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a dialog-sized activity; selection state is split between the id fields, which are sent
 * to the server, and the label texts, which submit_address validates and stores as names.
 */
public class DialogPersonInfoActivity extends BaseActivity {


    /**
     * One label per address level; an empty label counts as that level not being chosen when
     * submitting.
     */
    private TextView register3_select_province1;
    private TextView register3_select_city1;
    private TextView register3_select_county1;
    private TextView register3_select_town1;
    private TextView register3_select_village1;
    /**
     * Free-text village name; when it is not blank after trimming, it takes priority over the
     * picked village.
     */
    private EditText register3_edit_village1;
    private TextView cancel;
    private TextView sure;


    /**
     * Ids of the picked levels, each null until picked; getCity, getCounty, getTown and getVillage
     * each refuse to send a request while the id one level up is null or empty.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private String townId;
    /**
     * Trimmed typed village name from the last submit, set to "" when nothing was typed; the
     * success callback reads it to decide which village to store.
     */
    private String village2;
    private String villageId;

    /**
     * Kept from the last village request so submit_address can send its first id for a typed
     * name.
     */
    private VillageBean villageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is set on the window attributes before the layout is
        // inflated.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        setContentView(R.layout.person_info_dialog);

        initView();

        // Sizes the window to 80% of the screen each way, truncated to int; for example, a
        // 1080x1920 display gives an 864x1536 window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.height = (int) (dm.heightPixels * 0.8);
        attributes.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(attributes);
        setTitle("");
    }

    private void initView() {
        register3_select_province1 = (TextView) findViewById(R.id.register3_select_province);
        register3_select_city1 = (TextView) findViewById(R.id.register3_select_city);
        register3_select_county1 = (TextView) findViewById(R.id.register3_select_county);
        register3_select_town1 = (TextView) findViewById(R.id.register3_select_town);
        register3_select_village1 = (TextView) findViewById(R.id.register3_select_village);
        register3_edit_village1 = (EditText) findViewById(R.id.register3_edit_village);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        // The listeners only start the requests; the guard at the top of each getter enforces the
        // top-down order, so tapping a level early just shows a toast.
        register3_select_province1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProvince();
            }
        });
        register3_select_city1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCity();
            }
        });
        register3_select_town1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTown();
            }
        });
        register3_select_county1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCounty();
            }
        });
        register3_select_village1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVillage();
            }
        });
        // Confirm validates and posts; cancel closes without a result, leaving the cached login
        // info untouched.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_address();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks the labels in the order province, city, town, county and stops at the first empty one
     * with a toast. It then needs either a typed village name or a picked village. The request
     * carries the ids held in the fields, not the label texts, so it always sends the ids from the
     * most recent picks.
     */
    private void submit_address() {
        village2 = register3_edit_village1.getText().toString().trim();
        final String province = register3_select_province1.getText().toString().trim();
        if (TextUtils.isEmpty(province)) {
            XToast.error("请选择省").show();
            return;
        }
        final String city = register3_select_city1.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            XToast.error("请选择市").show();
            return;
        }
        final String town = register3_select_town1.getText().toString().trim();
        if (TextUtils.isEmpty(town)) {
            XToast.error("请选择乡").show();
            return;
        }
        final String county = register3_select_county1.getText().toString().trim();
        if (TextUtils.isEmpty(county)) {
            XToast.error("请选择县").show();
            return;
        }
        final String village = register3_select_village1.getText().toString().trim();
        // With a blank typed name, village2 is normalised to "" so it can be sent as
        // villageByname, and a picked village label becomes mandatory; villageId then stays as the
        // picker set it.
        if (TextUtils.isEmpty(village2)) {
            village2 = "";
            if (TextUtils.isEmpty(village)) {
                XToast.error("请选择村").show();
                return;
            }
        } else {
            // With a typed name, the request carries the first village id of the last loaded list,
            // as registration does, or "" when no list was loaded.
            villageId = villageBean != null && villageBean.getVillageList().size() > 0
                    ? villageBean.getVillageList().get(0).getVillageId() : "";
        }


        // Posts the whole chain for the current login; village2 is "" when a village was picked
        // and the typed name otherwise.
        NetWorkHelper.obtain().url("updateArea", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("countyId", countyId)
                .params("townId", townId)
                .params("villageId", villageId)
                .params("villageByname", village2)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {


                    @Override
                    protected void Success(ResultBean resultBean) {
                        // Success is the string "true" in resultStatu; any other value only shows
                        // the server message, and the dialog stays open with nothing cached.
                        if (resultBean.getResultStatu().equals("true")) {
                            // The ids come from the fields captured when the request was built,
                            // and the names come from the label texts read before the request was
                            // sent.
                            loginInfobean.setProvinceId(provinceId);
                            loginInfobean.setProvinceName(province);
                            loginInfobean.setCityId(cityId);
                            loginInfobean.setCityName(city);
                            loginInfobean.setCountyId(countyId);
                            loginInfobean.setCountyName(county);
                            loginInfobean.setTownId(townId);
                            loginInfobean.setTownName(town);
                            String address;
                            // A picked village stores its id and label name. A typed name stores
                            // an empty id and the typed text as the name, even though the request
                            // sent a village id. Both paths overwrite the cached "LoginInfo".
                            if (TextUtils.isEmpty(village2)) {
                                loginInfobean.setVillageId(villageId);
                                loginInfobean.setVillageName(village);
                                // Names are joined with no separator; for example, A, B, C, D and
                                // E become "ABCDE", in the order province, city, county, town,
                                // village.
                                address = province + city + county + town + village;
                                XCache.get(DialogPersonInfoActivity.this).put("LoginInfo", loginInfobean);
                            } else {
                                loginInfobean.setVillageId("");
                                loginInfobean.setVillageName(village2);
                                address = province + city + county + town + village2;
                                XCache.get(DialogPersonInfoActivity.this).put("LoginInfo", loginInfobean);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("address", address);
                            // The caller receives result code 200 with the joined address in the
                            // "address" extra.
                            setResult(200, intent);
                            finish();
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void getTown() {
        // The guard and the request both use countyId as picked in this dialog.
        if (countyId == null || countyId.equals("")) {
            XToast.error("请先选择县/区").show();
            return;
        }
        // Sends type=area with the picked county id.
        NetWorkHelper.obtain().url("town", this)
                .params("type", "area")
                .params("countyId", countyId)
                .PostCall(new DialogGsonCallback<TownBean>(this) {


                    @Override
                    protected void Success(final TownBean townBean) {
                        if (townBean.getResultStatu().equals("true")) {
                            // Names are added in list order, so the index the picker reports
                            // points back to the same TownBean entry.
                            List<String> arr = new ArrayList<>();
                            for (int i = 0, count = townBean.getTownList().size(); i < count; i++) {
                                arr.add(townBean.getTownList().get(i).getTownName());
                            }
                            onOptionPicker(arr, new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // Picking a town sets only townId and its label; any village
                                    // picked earlier stays in place.
                                    townId = townBean.getTownList().get(index).getTownId();
                                    register3_select_town1.setText(townBean.getTownList().get(index).getTownName());
                                }
                            });
                        } else {
                            XToast.error(townBean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void getVillage() {
        // The guard and the request both use townId as picked here.
        if (townId == null || townId.equals("")) {
            XToast.error("请先选择乡/镇/街道").show();
            return;
        }

        // Sends type=area with the picked town id.
        NetWorkHelper.obtain().url("village", this)
                .params("type", "area")
                .params("townId", townId)
                .PostCall(new DialogGsonCallback<VillageBean>(this) {


                    @Override
                    protected void Success(final VillageBean villageBean) {
                        if (villageBean.getResultStatu().equals("true")) {
                            // Replaces any list from an earlier request as soon as the reply
                            // arrives, even if the user then cancels the picker.
                            DialogPersonInfoActivity.this.villageBean = villageBean;
                            List<String> arr = new ArrayList<>();
                            for (int i = 0, count = villageBean.getVillageList().size(); i < count; i++) {
                                arr.add(villageBean.getVillageList().get(i).getVillageName());
                            }
                            onOptionPicker(arr, new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // The picked index maps to the same entry the name came from,
                                    // because the name list is built in list order.
                                    villageId = villageBean.getVillageList().get(index).getVillageId();
                                    register3_select_village1.setText(villageBean.getVillageList().get(index).getVillageName());
                                }
                            });
                        } else {
                            XToast.error(villageBean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void getCounty() {
        // The guard and the request both use cityId as picked here.
        if (cityId == null || cityId.equals("")) {
            XToast.error("请先选择市").show();
            return;
        }

        // Sends type=area with the picked city id.
        NetWorkHelper.obtain().url("county", this)
                .params("cityId", cityId)
                .params("type", "area")
                .PostCall(new DialogGsonCallback<CountyBean>(this) {


                    @Override
                    protected void Success(final CountyBean countyBean) {
                        // On a result other than "true", this request shows no toast and nothing
                        // changes.
                        if (countyBean.getResultStatu().equals("true")) {
                            List<String> arr = new ArrayList<>();
                            for (int i = 0, count = countyBean.getCountyList().size(); i < count; i++) {
                                arr.add(countyBean.getCountyList().get(i).getCountyName());
                            }
                            onOptionPicker(arr, new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // Sets only countyId and its label; the town and village
                                    // picked earlier keep their ids and texts.
                                    countyId = countyBean.getCountyList().get(index).getCountyId();
                                    register3_select_county1.setText(countyBean.getCountyList().get(index).getCountyName());
                                }
                            });
                        }
                    }
                });

    }

    private void getCity() {
        // The guard and the request both use provinceId as picked here.
        if (provinceId == null || provinceId.equals("")) {
            XToast.error("请先选择省").show();
            return;
        }

        // Sends type=area with the picked province id.
        NetWorkHelper.obtain().url("city", this)
                .params("type", "area")
                .params("provinceId", provinceId)
                .PostCall(new DialogGsonCallback<CityBean>(this) {


                    @Override
                    protected void Success(final CityBean cityBean) {
                        // As with counties, a result other than "true" shows nothing.
                        if (cityBean.getResultStatu().equals("true")) {
                            List<String> arr = new ArrayList<>();
                            for (int i = 0, count = cityBean.getCityList().size(); i < count; i++) {
                                arr.add(cityBean.getCityList().get(i).getCityName());
                            }
                            onOptionPicker(arr, new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // Sets only cityId and its label, leaving the lower levels as
                                    // they were.
                                    cityId = cityBean.getCityList().get(index).getCityId();
                                    register3_select_city1.setText(cityBean.getCityList().get(index).getCityName());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * The top level needs no prior pick, so there is no guard; the only parameter is type=area.
     */
    private void getProvince() {
        NetWorkHelper.obtain().url("province", this)
                .params("type", "area")
                .PostCall(new DialogGsonCallback<ProvinceBean>(this) {


                    @Override
                    protected void Success(final ProvinceBean provinceBean) {
                        if (provinceBean.getResultStatu().equals("true")) {
                            List<String> arr = new ArrayList<>();
                            for (int i = 0, count = provinceBean.getProvinceList().size(); i < count; i++) {
                                arr.add(provinceBean.getProvinceList().get(i).getProvinceName());
                            }
                            onOptionPicker(arr, new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    provinceId = provinceBean.getProvinceList().get(index).getProvinceId();
                                    // Resets every lower level, so a new province cannot be
                                    // submitted with the old city or village; submit_address then
                                    // stops at the empty city label until the chain is picked
                                    // again.
                                    cityId = null;
                                    countyId = null;
                                    townId = null;
                                    villageId = null;
                                    villageBean = null;
                                    register3_select_province1.setText(provinceBean.getProvinceList().get(index).getProvinceName());
                                    register3_select_city1.setText("");
                                    register3_select_county1.setText("");
                                    register3_select_town1.setText("");
                                    register3_select_village1.setText("");
                                }
                            });
                        } else {
                            XToast.error(provinceBean.getResultMsg()).show();
                        }
                    }
                });
    }


    /**
     * Builds and shows a modal option picker that cannot be dismissed by touching outside. Its
     * wheel does not wrap around, and it starts with index 1, the second entry, selected. The
     * listener receives the picked index and text.
     */
    public void onOptionPicker(String[] msg, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, msg);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xffff0000, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    /**
     * Every getter in this class calls this List form; it applies the same settings as the array
     * form.
     */
    public void onOptionPicker(List<String> msg, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, msg);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xffff0000, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }
}
