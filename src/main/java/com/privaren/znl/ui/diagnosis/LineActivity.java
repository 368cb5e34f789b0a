/*
 * Lets the user request an offline service visit by choosing province, city, county and town from
 * server lists, seeing the technicians for the chosen town, and sending a phone, an address and a
 * reason. On start, getProvince begins a chain of posts. Each success handler fills its name list,
 * takes the first entry as the default id in infobean, sets its label and calls the next level,
 * and the chain ends in getViewString. Picking a level by hand stores the new id and restarts the
 * chain from the level below. infobean holds the current region ids that the later requests and
 * the final submit read.
 */
package com.privaren.znl.ui.diagnosis;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.LineListAdapter;
import com.privaren.znl.bean.CityBean;
import com.privaren.znl.bean.CountyBean;
import com.privaren.znl.bean.LineResultBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ProvinceBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.TownBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class LineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private TextView line_sheng;
    private TextView line_shi;
    private TextView line_xian;
    private TextView line_xiang;
    private TextView line_address_txt;
    private EditText line_phones, line_address, line_content;
    private Button line_submit;
    private ListView line_result_recycle;
    private LinearLayout line_list_l;

    /**
     * Name lists fed to the pickers; each is cleared and refilled in its level's success handler,
     * so a picked index points at the same position in the matching bean's list.
     */
    private List<String> Provincelists;
    private List<String> Citylists;
    private List<String> Countylists;
    private List<String> Townlists;
    /**
     * Last server response per level, which the picker handlers use to turn a picked index into an
     * id; each stays null until its first request succeeds.
     */
    private CityBean cityBean;
    private CountyBean countyBean;
    private ProvinceBean provinceBean;
    private TownBean townBean;
    /**
     * Assigned loginInfobean in initData, so the region ids written through it go onto that same
     * login object.
     */
    private LoginInfobean infobean;
    private LineListAdapter lineListAdapter;
    private List<LineResultBean.TechListBean> listBeans;

    private boolean isAuto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        line_result_recycle = findViewById(R.id.line_result_recycle);
        line_sheng = findViewById(R.id.line_sheng);
        line_shi = findViewById(R.id.line_shi);
        line_xian = findViewById(R.id.line_xian);
        line_xiang = findViewById(R.id.line_xiang);
        line_address_txt = findViewById(R.id.line_address_txt);
        line_phones = findViewById(R.id.line_phones);
        line_address = findViewById(R.id.line_address);
        line_content = findViewById(R.id.line_content);
        line_submit = findViewById(R.id.line_submit);
        line_list_l = findViewById(R.id.line_list_l);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("线下服务");

        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null)
            titleInfo = new MainModelBean();

        ImageHelper.obtain().load(new ImgC<>(this, titleInfo.getOfficeLogo(), app_title_img));
    }


    private void initData() {
        isAuto = true;
        infobean = loginInfobean;
        // The lists and the adapter are created before getProvince runs, because its callback and
        // those after it write into them.
        listBeans = new ArrayList<>();
        Provincelists = new ArrayList<>();
        Citylists = new ArrayList<>();
        Countylists = new ArrayList<>();
        Townlists = new ArrayList<>();
        // The adapter is given listBeans, and getNetWorkList later refills that same list in place
        // and calls notifyDataSetChanged instead of building a new adapter.
        lineListAdapter = new LineListAdapter(this, listBeans);
        line_result_recycle.setAdapter(lineListAdapter);
        getProvince();//获取省份
        // The technician list starts hidden behind the placeholder layout until a town lookup
        // returns at least one technician.
        line_result_recycle.setVisibility(View.GONE);
        line_list_l.setVisibility(View.VISIBLE);
    }

    private void initClick() {
        line_submit.setOnClickListener(this);
        line_sheng.setOnClickListener(this);
        line_shi.setOnClickListener(this);
        line_xian.setOnClickListener(this);
        line_xiang.setOnClickListener(this);
    }

    /**
     * First step of the automatic chain; it needs only the login id, and its callback picks the
     * first province as the default and then fetches that province's cities.
     */
    private void getProvince() {
        NetWorkHelper.obtain().url("province", this)
                .params("type", "area")
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ProvinceBean>(this) {
                    @Override
                    protected void Success(ProvinceBean resultBean) {
                        provinceBean = resultBean;
                        Provincelists.clear();
                        for (int i = 0; i < resultBean.getProvinceList().size(); i++) {
                            Provincelists.add(resultBean.getProvinceList().get(i).getProvinceName());
                        }
                        infobean.setProvinceId(resultBean.getProvinceList().get(0).getProvinceId());
                        line_sheng.setText(resultBean.getProvinceList().get(0).getProvinceName());
                        getCity();
                    }
                });
    }

    private void getCity() {
        // Without a province id the user sees a toast and the chain stops here, leaving the city,
        // county and town lists as they were.
        if (infobean.getProvinceId() == null || infobean.getProvinceId().equals("")) {
            XToast.error("请先选择省").show();
            return;
        }
        NetWorkHelper.obtain().url("city", this)
                .params("type", "area")
                .params("loginId", loginInfobean.getLoginId())
                .params("provinceId", infobean.getProvinceId())
                .PostCall(new DialogGsonCallback<CityBean>(this) {
                    @Override
                    protected void Success(CityBean resultBean) {
                        cityBean = resultBean;
                        int size = resultBean.getCityList().size();
                        Citylists.clear();
                        for (int i = 0; i < size; i++) {
                            Citylists.add(resultBean.getCityList().get(i).getCityName());
                        }
                        // The first city becomes the default and getCounty follows, so one
                        // province change refreshes the city, county and town in turn.
                        infobean.setCityId(resultBean.getCityList().get(0).getCityId());
                        line_shi.setText(resultBean.getCityList().get(0).getCityName());
                        getCounty();
                    }
                });
    }

    private void getCounty() {
        // Same guard one level down: without a city id the county and town requests do not run.
        if (infobean.getCityId() == null || infobean.getCityId().equals("")) {
            XToast.error("请先选择市").show();
            return;
        }
        NetWorkHelper.obtain().url("county", this)
                .params("cityId", infobean.getCityId())
                .params("type", "area")
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<CountyBean>(this) {
                    @Override
                    protected void Success(CountyBean response) {
                        countyBean = response;
                        int size = response.getCountyList().size();
                        Countylists.clear();
                        for (int i = 0; i < size; i++) {
                            Countylists.add(response.getCountyList().get(i).getCountyName());
                        }
                        // The first county becomes the default id and label before the towns for
                        // it are requested.
                        infobean.setCountyId(response.getCountyList().get(0).getCountyId());
                        line_xian.setText(response.getCountyList().get(0).getCountyName());
                        getTown();
                    }
                });
    }

    private void getTown() {
        // Same guard for the last automatic step: without a county id no towns are fetched and the
        // summary is not rebuilt from this path.
        if (infobean.getCountyId() == null || infobean.getCountyId().equals("")) {
            XToast.error("请先选择县/区").show();
            return;
        }
        NetWorkHelper.obtain().url("town", this)
                .params("type", "area")
                .params("countyId", infobean.getCountyId())
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<TownBean>(this) {
                    @Override
                    protected void Success(TownBean response) {
                        townBean = response;
                        int size = response.getTownList().size();
                        Townlists.clear();
                        for (int i = 0; i < size; i++) {
                            Townlists.add(response.getTownList().get(i).getTownName());
                        }
                        // The first town becomes the default id and name, matching the displayed
                        // name. No technician lookup runs until a town is picked by hand. With no
                        // towns the id, name and label are cleared.
                        if (size > 0) {
                            infobean.setTownId(response.getTownList().get(0).getTownId());
                            infobean.setTownName(response.getTownList().get(0).getTownName());
                            line_xiang.setText(response.getTownList().get(0).getTownName());
                        } else {
                            infobean.setTownId("");
                            infobean.setTownName("");
                            line_xiang.setText("");
                        }
                        // The summary is rebuilt here, after all four labels hold their new
                        // defaults; this is the point where each automatic chain ends.
                        getViewString();
                    }
                });
    }

    public void getNetWorkList() {
        // Posts the town id currently held in infobean; only the town picker calls this method.
        NetWorkHelper.obtain().url("wytw/fuzlb/techByTown", this)
                .params("townId", infobean.getTownId())
                .params("loginid", infobean.getLoginId())
                .PostCall(new DialogGsonCallback<LineResultBean>(this) {
                    @Override
                    protected void Success(LineResultBean resultBean) {
                        // The status is compared with the string "true"; any other value shows the
                        // server message and leaves the list and placeholder as they were.
                        if (resultBean.getResultStatu().equals("true")) {
                            // The list is shown for one technician or more; with none the
                            // placeholder stays.
                            if (resultBean.getTechList().size() > 0) {
                                line_list_l.setVisibility(View.GONE);
                                line_result_recycle.setVisibility(View.VISIBLE);
                                listBeans.clear();
                                listBeans.addAll(resultBean.getTechList());
                                lineListAdapter.notifyDataSetChanged();
                            } else {
                                line_result_recycle.setVisibility(View.GONE);
                                line_list_l.setVisibility(View.VISIBLE);
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_sheng:
                moduleSet(Provincelists, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The null check skips the id update while the province response has not
                        // arrived, but the summary below is still rebuilt. getCity only starts a
                        // request here, so the getViewString call below shows the old city, county
                        // and town until the chain reaches getTown's callback and rebuilds the
                        // summary.
                        if (provinceBean != null) {
                            infobean.setProvinceId(provinceBean.getProvinceList().get(index).getProvinceId());
                            getCity();
                            line_sheng.setText(Provincelists.get(index));
                        }

                        getViewString();
                    }
                });
                break;
            case R.id.line_shi:
                moduleSet(Citylists, new OptionPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked(int index, String item) {
                        // A city pick restarts the chain at county level and leaves the province
                        // id and label untouched.
                        if (cityBean != null) {
                            infobean.setCityId(cityBean.getCityList().get(index).getCityId());
                            isAuto = false;
                            getCounty();
                            line_shi.setText(Citylists.get(index));
                        }
                        getViewString();
                    }
                });
                break;
            case R.id.line_xian:
                moduleSet(Countylists, new OptionPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked(int index, String item) {
                        // A county pick refreshes only the town level; the county label is set
                        // right after the request is started.
                        if (countyBean != null) {
                            infobean.setCountyId(countyBean.getCountyList().get(index).getCountyId());
                            isAuto = false;
                            getTown();
                            line_xian.setText(Countylists.get(index));
                        }
                        getViewString();
                    }
                });
                break;
            case R.id.line_xiang:
                moduleSet(Townlists, new OptionPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Town is the last level: its id and name are stored for submit, and the
                        // technician list is requested instead of continuing a chain.
                        if (townBean != null) {
                            infobean.setTownId(townBean.getTownList().get(index).getTownId());
                            infobean.setTownName(townBean.getTownList().get(index).getTownName());
                            isAuto = false;
                            getNetWorkList();
                            line_xiang.setText(Townlists.get(index));
                        }
                        getViewString();
                    }
                });
                break;
            case R.id.line_submit:
                // The submit button goes through the same listener as the four region labels and
                // is told apart by view id.
                submit();
                break;
        }
    }

    /**
     * Shared picker setup for all four levels: the caller passes the names to show and what to do
     * with the picked index, which lines up with the same position in that level's bean list.
     */
    private void moduleSet(List<String> AllList, OptionPicker.OnOptionPickListener Methods) {

        OptionPicker picker = new OptionPicker(this, AllList);
        // The picker cannot be dismissed by touching outside it, and cycling is turned off so
        // scrolling stops at both ends of the list.
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(2);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(Methods);
        picker.show();

    }

    /**
     * Checks the phone, the address and the reason in that order and stops at the first empty one
     * with a toast. The region is sent as whatever town id and name infobean holds at that moment,
     * which can be the empty strings getTown stores when a county has no towns.
     */
    private void submit() {
        String phone = line_phones.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("联系电话不能为空").show();
            return;
        }
        String address = line_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            XToast.error("联系地址不能为空").show();
            return;
        }
        String content = line_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("申请理由不能为空").show();
            return;
        }
        NetWorkHelper.obtain().url("wytw/fuzlb/addFwzapply", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("nickname", loginInfobean.getNickname())
                .params("address", address)
                .params("phone", phone)
                .params("content", content)
                .params("townId", infobean.getTownId())
                .params("townName", infobean.getTownName())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean response) {
                        // As in the other handlers, success is the status string "true"; the
                        // activity closes and the server message is then shown as a success toast.
                        if (response.getResultStatu().equals("true")) {
                            finish();
                            XToast.success(response.getResultMsg()).show();
                        } else {
                            XToast.error(response.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Builds the summary from the on-screen labels, not from infobean. The province is always
     * appended, while the city, county and town are added only when their trimmed text is longer
     * than one character. For example, province 江苏省, city 南京市, an empty county and an empty town
     * give 所选地址：江苏省南京市.
     */
    public void getViewString() {
        StringBuilder builder = new StringBuilder();
        builder.append("所选地址：");
        String sheng = line_sheng.getText().toString().trim();
        builder.append(sheng);
        String shi = line_shi.getText().toString().trim();
        if (shi.length() > 1) {
            builder.append(shi);
        }
        String xian = line_xian.getText().toString().trim();
        if (xian.length() > 1) {
            builder.append(xian);
        }
        String xiang = line_xiang.getText().toString().trim();
        if (xiang.length() > 1) {
            builder.append(xiang);
        }
        // The summary view is made visible on every call, so it appears after the first chain or
        // picker event and stays shown.
        line_address_txt.setVisibility(View.VISIBLE);
        line_address_txt.setText(builder);
    }

}
