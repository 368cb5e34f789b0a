/*
 * Runs a four-level region picker (province, city, county, town) in one grid, then lists the
 * results for the chosen town, next to a form that posts an application. Each grid tap in
 * selectItem posts the tapped item's id to the next level's endpoint. On a successful reply, the
 * matching fill method sets index to that level and refills the shared listBeans, and the reply is
 * cached in lineType under the new index. backVoid rebuilds the level above from that cache with
 * no request, and closes the activity from the province level. submit does not use the picker; it
 * sends the town held in the login info.
 */
package com.privaren.znl.ui.diagnosis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.LineListAdapter;
import com.privaren.znl.adapter.other.LineOldAdapter;
import com.privaren.znl.bean.CityOldBean;
import com.privaren.znl.bean.CountyOldBean;
import com.privaren.znl.bean.LineOldBean;
import com.privaren.znl.bean.LineResultBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ProvinceOldBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.TownOldBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself listens for the submit button, while grid taps go through a separate
 * listener set in initClick.
 */
public class LineOldActivity extends BaseActivity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private EditText line_phones, line_address, line_content;
    private Button line_submit;
    /**
     * Holds the last successful reply for each level, keyed by the index it was shown at (0
     * province to 3 town), so backVoid can redraw a level without a new request; entries for
     * deeper levels stay until the next reply for that level overwrites them.
     */
    private Map<Integer, Object> lineType = new HashMap<>();
    // Current level: 0 province, 1 city, 2 county, 3 town, 4 result list
    private int index = 0;
    private MyGridView myGridView;
    private MyListView mListView;
    private ImageView app_img;
    private LinearLayout line_list_l;
    /**
     * Assigned from the inherited loginInfobean in initData; submit reads townId and townName from
     * here but loginId and nickname from loginInfobean directly.
     */
    private LoginInfobean infobean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_old);
        // index must be 0 before the first province reply, because getProvince stores that reply
        // under the current index and backVoid later reads key 0.
        index = 0;
        // initClick and initData both use views found by initView, so this order must hold;
        // initData also creates listBeans before the first request can fill it.
        initView();
        initClick();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same level logic as the toolbar arrow, so it steps up one
        // level rather than closing at once.
        backVoid();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backVoid();
            }
        });

        app_title.setText("线下服务");

        // With no cached title info, an empty MainModelBean stands in so getOfficeLogo can still
        // be called without a null check.
        MainModelBean titleinfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleinfo == null) {
            titleinfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC(this, titleinfo.getOfficeLogo(), app_title_img));
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        line_phones = findViewById(R.id.line_phones);
        line_address = findViewById(R.id.line_address);
        line_content = findViewById(R.id.line_content);
        line_submit = findViewById(R.id.line_submit);
        line_list_l = findViewById(R.id.line_list_l);
        myGridView = findViewById(R.id.line_result_grid);
        mListView = findViewById(R.id.line_result_list);
    }

    private void initData() {
        infobean = loginInfobean;
        listBeans = new ArrayList<>();
        // The adapter is built once over listBeans, so every level refills that same list object
        // instead of swapping in a new one.
        lineAdapter = new LineOldAdapter(this, listBeans);
        myGridView.setAdapter(lineAdapter);
        getProvince();
    }

    private void initClick() {
        line_submit.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
    }

    /**
     * Chooses the request by the level after the current one: with provinces shown (index 0),
     * index + 1 is 1 and the tapped province id goes to getCity; with towns shown (index 3), case
     * 4 asks for that town's results; index only changes once the reply succeeds.
     */
    private void selectItem(int position) {
        switch (index + 1) {
            case 0:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                getProvince();
                break;
            case 1:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                getCity(listBeans.get(position).getId());
                break;
            case 2:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                getCounty(listBeans.get(position).getId());
                break;
            case 3:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                getTown(listBeans.get(position).getId());
                break;
            case 4:
                // The grid is hidden once results arrive. If the result request fails, index stays
                // at 3 and the towns stay shown.
                getNetWorkList(listBeans.get(position).getId());
                break;
        }
    }

    /**
     * Steps up one level from the cache: at index 2 (counties), index - 1 is 1 and cityVoid
     * redraws the cities in lineType under key 1; at index 0, -1 falls to default and closes the
     * activity.
     */
    private void backVoid() {

        switch (index - 1) {
            case 0:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                provinceVoid((ProvinceOldBean) lineType.get(0));
                break;
            case 1:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                cityVoid((CityOldBean) lineType.get(1));
                break;
            case 2:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                countyVoid((CountyOldBean) lineType.get(2));
                break;
            case 3:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                TownVoid((TownOldBean) lineType.get(3));
                break;
            // From the result list (index 4), index - 1 is 3, so case 3 runs and redraws the towns
            // from key 3.
            case 4:
                myGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                line_list_l.setVisibility(View.GONE);
                TownVoid((TownOldBean) lineType.get(4));
                break;
            default:
                finish();
                break;
        }


    }

    /**
     * Marks an item as enabled unless its tager is exactly "n"; tager must not be null, as equals
     * is called on it.
     */
    private boolean checkY(String tager) {
        return !tager.equals("n");
    }

    /**
     * Backing list for the grid, cleared and refilled in place by the four fill methods, each of
     * which then calls notifyDataSetChanged.
     */
    private List<LineOldBean> listBeans;
    private LineOldAdapter lineAdapter;

    private void getProvince() {
        NetWorkHelper.obtain().url("xx/province", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ProvinceOldBean>(this) {
                    @Override
                    protected void Success(ProvinceOldBean provinceBean) {
                        // On any status other than "true", nothing changes: the grid, index and
                        // cache keep their previous level.
                        if (provinceBean.getResultStatu().equals("true")) {
                            provinceVoid(provinceBean);
                            // Must follow provinceVoid, which sets index first; reversing them
                            // would store the reply under the previous level's key, e.g. the city
                            // reply would land under 0 instead of 1.
                            lineType.put(index, provinceBean);
                        }
                    }
                });
    }


    /**
     * Called both for a fresh reply and from backVoid's cached bean, and sets index itself so both
     * paths end at level 0.
     */
    private void provinceVoid(ProvinceOldBean provinceBean) {
        index = 0;
        listBeans.clear();
        for (int i = 0; i < provinceBean.getList().size(); i++) {
            ProvinceOldBean.ListBean bean = provinceBean.getList().get(i);
            listBeans.add(new LineOldBean(bean.getProvinceName(), bean.getProvinceId(), checkY(bean.getTager())));
        }
        lineAdapter.notifyDataSetChanged();
    }

    private void getCity(String id) {
        // The parent id is sent as "str"; the province request instead sends the loginId.
        NetWorkHelper.obtain().url("xx/city", this)
                .params("str", id)
                .PostCall(new DialogGsonCallback<CityOldBean>(this) {
                    @Override
                    protected void Success(CityOldBean cityBean) {
                        if (cityBean.getResultStatu().equals("true")) {
                            cityVoid(cityBean);
                            lineType.put(index, cityBean);
                        }
                    }
                });
    }

    private void cityVoid(CityOldBean cityBean) {
        // Entering the city level, e.g. from provinces, moves index from 0 to 1, so a later back
        // press goes to case 0 and redraws provinces.
        index = 1;
        listBeans.clear();
        for (int i = 0; i < cityBean.getList().size(); i++) {
            CityOldBean.ListBean bean = cityBean.getList().get(i);
            listBeans.add(new LineOldBean(bean.getCityName(), bean.getCityId(), checkY(bean.getTager())));
        }
        lineAdapter.notifyDataSetChanged();
    }

    private void getCounty(String id) {
        NetWorkHelper.obtain().url("xx/county", this)
                .params("str", id)
                .PostCall(new DialogGsonCallback<CountyOldBean>(this) {
                    @Override
                    protected void Success(CountyOldBean countyBean) {
                        if (countyBean.getResultStatu().equals("true")) {
                            countyVoid(countyBean);
                            lineType.put(index, countyBean);
                        }
                    }
                });
    }

    private void countyVoid(CountyOldBean countyBean) {
        // Level 2; county replies are cached under this key by getCounty.
        index = 2;
        listBeans.clear();
        for (int i = 0; i < countyBean.getList().size(); i++) {
            CountyOldBean.ListBean bean = countyBean.getList().get(i);
            listBeans.add(new LineOldBean(bean.getCountyName(), bean.getCountyId(), checkY(bean.getTager())));
        }
        lineAdapter.notifyDataSetChanged();
    }

    private void getTown(String id) {
        NetWorkHelper.obtain().url("xx/town", this)
                .params("str", id)
                .PostCall(new DialogGsonCallback<TownOldBean>(this) {
                    @Override
                    protected void Success(TownOldBean townBean) {
                        if (townBean.getResultStatu().equals("true")) {
                            TownVoid(townBean);
                            lineType.put(index, townBean);
                        }
                    }
                });


    }

    /**
     * Redraws the towns both after a town reply and when backing out of the result list, so either
     * path resets index to 3.
     */
    private void TownVoid(TownOldBean townBean) {
        index = 3;
        listBeans.clear();
        for (int i = 0; i < townBean.getList().size(); i++) {
            TownOldBean.ListBean bean = townBean.getList().get(i);
            listBeans.add(new LineOldBean(bean.getTownName(), bean.getTownId(), checkY(bean.getTager())));
        }
        lineAdapter.notifyDataSetChanged();
    }


    public void getNetWorkList(String Id) {
        NetWorkHelper.obtain().url("xx/tech", this)
                .params("townId", Id)
                .PostCall(new DialogGsonCallback<LineResultBean>(this) {
                    @Override
                    protected void Success(LineResultBean o) {
                        if (o.getResultStatu().equals("true")) {
                            // Moving to 4 makes backVoid return to the towns, and no selectItem
                            // case matches index + 1 = 5, though the grid is hidden at this point
                            // anyway.
                            index = 4;
                            myGridView.setVisibility(View.GONE);
                            // A non-empty result fills mListView with a fresh LineListAdapter; an
                            // empty one hides the list and shows line_list_l instead.
                            if (o.getList().size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                line_list_l.setVisibility(View.GONE);
                                mListView.setAdapter(new LineListAdapter(LineOldActivity.this, o.getList()));
                            } else {
                                mListView.setVisibility(View.GONE);
                                line_list_l.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_submit:
                submit();
                break;

        }

    }

    /**
     * Fields are checked in order (phone, address, reason), and the first empty one shows its
     * error toast and stops the request; each value is trimmed, so whitespace-only input counts as
     * empty.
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
        // townId and townName come from the login info, not from any town picked in the grid
        // above.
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
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // Success closes the activity and shows the server's message; on
                            // failure the form stays open with the entered text and the message is
                            // shown as an error.
                            finish();
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }
}
