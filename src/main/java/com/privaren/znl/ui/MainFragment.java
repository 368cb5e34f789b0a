/*
 * Drives the home screen: a banner, a grid of menu icons, a video list and an article list whose
 * lengths the user can pick, and a weather panel. onCreateView binds the views and requests
 * home/index once, while onResume reloads the login info from XCache, fetches the weather and
 * requests homeIconNew on every resume. The icon response becomes indexDataAll (every icon) and
 * the static indexDataList (the shown selection plus a trailing "all" entry), which is then
 * grouped by classify and cached as "AllSorted". SharedPreferences "ConfigSet" keys VideoSet and
 * UnreadSet cap the two lists, and XCache keys LoginInfo, TitleInfo and Main_info hold the cached
 * login, title and home data.
 */
package com.privaren.znl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MainArticleAdapter;
import com.privaren.znl.adapter.other.MainvideoAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainIndexBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.Weather_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.ui.news.SkillBeginJumpActivity;
import com.privaren.znl.view.MGridLayoutManager;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.banner.GlideImageLoader;
import com.privaren.znl.view.dynamic.adapter.IndexDataAdapter;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.privaren.znl.view.dynamic.widget.LineGridView;
import com.youth.banner.Banner;
import com.youth.xframe.cache.XCache;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainFragment extends Fragment implements View.OnClickListener {

    private ImageButton main_f_top_menu;
    private Banner banner;
    private LineGridView gridView, gv_lanuch_start;
    private TextView main_f_module1_more, main_f_module1_set, main_f_module3_more, main_f_module3_set;

    private XRecyclerView main_f_module1_info, main_f_module3_info;
    private LoginInfobean loginInfobean;
    private MainModelBean bean;
    private SharedPreferences SP;
    private String TAG = "-----------";
    private TextView app_title;
    private ImageView appTitleImg;
    private MainIndexBean mainIndexBean;
    private MainvideoAdapter unreadvideoAdapter;
    private MainArticleAdapter unreadtextAdapter;
    private List<MainIndexBean.ArticleListBean> articleListBean;
    private List<MainIndexBean.VideoListBean> videoListBean;
    private Toolbar app_toolbar;
    private List<MenuEntity> indexDataAll;
    /**
     * Static, so it is shared by every instance; setColumn replaces it, and the grid click
     * listener indexes it by the clicked position.
     */
    private static List<MenuEntity> indexDataList;
    private IndexDataAdapter adapter;
    private List<MenuEntity> menuList;
    /**
     * Set true by the picker when home data exists, so the next setView skips rebuilding the
     * banner; setView sets it back to false.
     */
    private boolean isSet = false;
    private TextView main_weather_city,main_weather_time,main_weather_wendu,main_weather_tianqi,main_weather_more;
    private ImageView main_weather_img;

    /**
     * "add" when the server returned no saved selection, "update" when it did; sent with postMenu
     * and passed to MenuManageActivity.
     */
    private String menusType;
    private ImageView  app_title_img;
    private ScrollView main_f_scroll;
    private RelativeLayout main_f_module1_relative, main_f_module3_relative, main_f_module2_relative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        //不抢占焦点
        gridView = view.findViewById(R.id.gv_lanuch_start);
        gridView.setFocusable(false);
        initView(view);
        SP = getActivity().getSharedPreferences("ConfigSet", Context.MODE_PRIVATE);
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        // An empty bean stands in when no login is cached, so the parameter getters below can
        // still be called.
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }

        NetWorkData();
        // Creates the lists and adapters that setView fills, so both must exist before a
        // home/index response is handled.
        InformationAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed login or a selection saved in MenuManageActivity is
        // reloaded.
        initData();
    }

    private void initData() {
        loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
        getWeather();
        NetWorkHelper.obtain()
                .url("homeIconNew", this)
                .params("mtype",loginInfobean.getMtype())
                .params("loginId", loginInfobean.getLoginId())
                .params("provinceId",loginInfobean.getProvinceId())
                .params("cityId",loginInfobean.getCityId())
                .params("countyId",loginInfobean.getCountyId())
                .PostCall(new DialogGsonCallback<MainModelBean>(null) {
                    @Override
                    protected void Success(MainModelBean resultBean) {
                        try {
                            // Only the logo and name are copied into the cached TitleInfo object;
                            // a failed status falls back to that cached copy.
                            if(resultBean.getResultStatu().equals("true")){
                                bean = new MainModelBean();
                                bean.setOfficeLogo(resultBean.getOfficeLogo());
                                bean.setOfficeName(resultBean.getOfficeName());
                                XCache.get(getActivity()).put("TitleInfo", bean);
                                setColumn(resultBean);
                            }else{
                                MainModelBean asObject = (MainModelBean) XCache.get(getActivity()).getAsObject("TitleInfo");
                                if(asObject!=null){//如果不为空
                                    setColumn(asObject);
                                }
                            }
                        } catch (Exception v) {
                            v.printStackTrace();
                        }
                    }

                    @Override
                    protected void Finash() {
                        // Ensures TitleInfo exists after the call, storing an empty bean when
                        // nothing was cached; returns at once if the fragment is detached.
                        if (getActivity()==null) return;
                        if (XCache.get(getActivity()).getAsObject("TitleInfo") != null) return;
                        XCache.get(getActivity()).put("TitleInfo", new MainModelBean());
                    }
                });
    }

    /**
     * Builds indexDataAll from the server icons, fills indexDataList from the saved selection or
     * the first icons, appends the "all" entry and binds the grid. Example: 15 icons and no saved
     * menus give icons 1 to 11 plus "all", 12 cells.
     */
    private void setColumn(MainModelBean bean) {
        indexDataAll = new ArrayList<>();
        indexDataList = new ArrayList<>();
        int listSize = bean.getHomeLconList().size();
        setTitle(bean.getOfficeLogo(), bean.getOfficeName());
        for (int i = 0; i < listSize; i++) {
            MenuEntity meun = new MenuEntity();
            MainModelBean.HomeLconListBean info = bean.getHomeLconList().get(i);
            meun.setIco(info.getImg());
            meun.setId(info.getId());
            meun.setTitle(info.getCategoryName());
            meun.setSort(info.getSort());
            meun.setClassify(info.getCateType());
            meun.setCateId(info.getCategoryId());
            meun.setShowType(info.getShowType());
            meun.setUrl(info.getUrl());
            indexDataAll.add(meun);
        }
        // An empty result means the user has no saved selection.
        List<MenuEntity> gsonMenus = GsonMenus(bean.getMenus());
        if(gsonMenus.size()<1){
            menusType="add";
            // Caps the default selection at 11 icons so the "all" entry becomes the 12th cell.
            if(indexDataAll.size()>11){
                indexDataList.clear();
                indexDataList.addAll(indexDataAll.subList(0,11));
            }else{
                indexDataList.addAll(indexDataAll);
            }

        }else{
            menusType="update";
            updataMenu(indexDataAll,gsonMenus);
        }

        // Appended after the selection, so "all" is always the last grid cell.
        addAllMenu();
        // The list is built even when detached, but the adapter and grouping need an activity.
        if (getActivity()==null) return;
        adapter = new IndexDataAdapter(getActivity(), indexDataList);
        gridView.setAdapter(adapter);
        ClassifyData(indexDataAll, indexDataList);
    }

    /**
     * Parses a JSON array of MenuEntity; a null or empty string gives an empty list.
     */
    private List<MenuEntity> GsonMenus(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(str, new TypeToken<List<MenuEntity>>() {
        }.getType());
    }
    /**
     * Compares the first saved entry with the server entry of the same title by toString. If they
     * differ, the selection is rebuilt from server entries in the saved order and posted back;
     * otherwise the saved entries are used as they are. Example: saved [A, B] where A changed on
     * the server gives [server A, server B]; a saved title the server lacks is dropped.
     */
    private void updataMenu(List<MenuEntity> listAll,List<MenuEntity> datalist){

        if(datalist==null ) return;
        int size = datalist.size();
        int AllSize = listAll.size();
        boolean must = false;
        for (int i = 0; i < AllSize; i++) {
            // If no server entry has the first saved title, must stays false and the saved list is
            // used unchanged.
            if(datalist.get(0).getTitle().equals(listAll.get(i).getTitle())){
                must=!datalist.get(0).toString().equals(listAll.get(i).toString());
                break;
            }
        }

        if(must){
            List<MenuEntity> newlist=new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MenuEntity info = datalist.get(i);
                for (int i1 = 0; i1 < AllSize; i1++) {
                    if(info.getTitle().equals(listAll.get(i1).getTitle())){
                        newlist.add(listAll.get(i1));
                        break;
                    }
                }
            }
            indexDataList.addAll(newlist);
            // The JSON is built here, before addAllMenu runs, so the posted selection never
            // includes the "all" entry.
            postMenu(indexDataList);
        }else{
            indexDataList.addAll(datalist);
        }

    }
    /**
     * Sends the current selection with menusType and loginId to the server.
     */
    protected void postMenu(final List<MenuEntity> IndexSelect) {
        NetWorkHelper.obtain()
                .url("home/sign/updateHomeHomeIcon", this)
                .params("type",menusType)
                .params("loginId", loginInfobean.getLoginId())
                .params("homeIcon",Menu2Json(IndexSelect))
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        boolean b = resultBean.getResultStatu().equals("true");
                    }
                });
    }

    /**
     * The JSON text is sent as homeIcon without HTML-safe escaping.
     */
    private String Menu2Json(List<MenuEntity> data) {
        // Gson's disableHtmlEscaping keeps characters such as '<', '>' and '&' literal instead of
        // writing unicode escapes.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(data);
    }


    private void setTitle(String loge, String name) {
        // The logo URL is loaded into appTitleImg and the name goes into the toolbar title.
        ImageHelper.obtain().load(ImgC.New(getActivity()).setUrl(loge).setImageView(appTitleImg));
        app_title.setText(name);
    }

    private void AddBanner(final MainIndexBean bean) {
        int AllvshowSize = bean.getAllvshow().size();
        List<String> title_list = new ArrayList<>();
        List<String> image_list = new ArrayList<>();
        // Titles and images are added in allvshow order, so a banner position is also an index
        // into allvshow.
        for (int i = 0;i < AllvshowSize;i++) {
            title_list.add(bean.getAllvshow().get(i).getTitle());
            image_list.add(bean.getAllvshow().get(i).getImage());
        }
        //设置图片集合
        banner.setImages(image_list)
                //设置标题集合（当banner样式有显示title时）
                .setBannerTitles(title_list)
                //设置banner样式
                .setBannerStyle(5)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(7)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //banner设置方法全部调用完毕时最后调用
                .start();
        // The lambda holds the bean the banner was built from, so a click uses that data even
        // after mainIndexBean is replaced.
        banner.setOnBannerListener(position -> {
            MainIndexBean.AllvshowBean allvshowBean = bean.getAllvshow().get(position);
            ActivityUtils.BannnerIntents(getActivity(),loginInfobean.getLoginId(),allvshowBean.getType(),allvshowBean.getId(),allvshowBean.getTitle(),allvshowBean.getUrl());
        });
    }

    private void addAllMenu() {
        // The id "all" is what the grid click listener checks to open MenuManageActivity instead
        // of a menu target.
        MenuEntity entity = new MenuEntity();
        entity.setIco("");
        entity.setId("all");
        entity.setTitle("全部");
        indexDataList.add(entity);
    }

    /**
     * Groups every icon by classify into parent entries, marks icons whose title appears in the
     * selection as selected, sorts the groups and caches them as "AllSorted". Example: icons in
     * classify X with first sort 3 and classify Y with first sort 1 give menuList [Y, X].
     */
    private void ClassifyData(List<MenuEntity> dataAll, List<MenuEntity> dataSelect) {
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        menuList.clear();
        int size = dataAll.size();
        Map<String, List<MenuEntity>> map = new HashMap<>();
        Set<String> titleSet = new HashSet<>();
        Map<String, MenuEntity> dataAllTitle = new HashMap<>();
        for (int i = 0; i < size; i++) {
            MenuEntity bean = dataAll.get(i);
            titleSet.add(bean.getClassify());
            dataAllTitle.put(bean.getTitle(), bean);
        }
        for (int i = 0; i < dataSelect.size(); i++) {
            // Matching is by title, so the "all" entry only matches if a server icon has the same
            // title.
            MenuEntity menuEntity = dataAllTitle.get(dataSelect.get(i).getTitle());
            if (menuEntity != null) {
                menuEntity.setSelect(true);
            }
        }
        for (String title : titleSet) {
            map.put(title, new ArrayList<>());
        }
        for (int i = 0; i < size; i++) {
            MenuEntity bean = dataAll.get(i);
            // Every classify has a list, since the keys were collected from this same loop's data.
            map.get(bean.getClassify()).add(bean);
        }
        int i = 0;
        for (String title : map.keySet()) {
            MenuEntity menuEntity = new MenuEntity();
            menuEntity.setChilds(map.get(title));
            menuEntity.setTitle(title);
            i++;
            // Ids 1 to n follow HashMap iteration order, not the final sorted order.
            menuEntity.setId(i + "");
            // A group sorts by the sort value of its first icon.
            menuEntity.setSort(map.get(title).get(0).getSort());
            menuList.add(menuEntity);
        }
        // Ascending by sort.
        Collections.sort(menuList, (o1, o2) -> o1.getSort() - o2.getSort());

        // An empty grouping leaves any earlier "AllSorted" cache in place.
        if (menuList.size() < 1) return;
        // The cast compiles because ArrayList is Serializable.
        XCache.get(getActivity()).put("AllSorted", (Serializable) menuList);
    }

    private void initView(View view) {

        banner = (Banner) view.findViewById(R.id.banner);
        gv_lanuch_start = (LineGridView) view.findViewById(R.id.gv_lanuch_start);
        main_f_module1_more = (TextView) view.findViewById(R.id.main_f_module1_more);
        main_f_module1_set = (TextView) view.findViewById(R.id.main_f_module1_set);
        main_f_module3_more = (TextView) view.findViewById(R.id.main_f_module3_more);
        main_f_module3_set = (TextView) view.findViewById(R.id.main_f_module3_set);

        appTitleImg = (ImageView) view.findViewById(R.id.app_title_img);
        appTitleImg.setVisibility(View.VISIBLE);

        main_f_module1_relative = view.findViewById(R.id.main_f_module1_relative);
        main_f_module3_relative = view.findViewById(R.id.main_f_module3_relative);

        main_f_module1_info = view.findViewById(R.id.main_f_module1_info);
        main_f_module3_info = view.findViewById(R.id.main_f_module3_info);

        banner = view.findViewById(R.id.banner);

        app_title = view.findViewById(R.id.app_title);
        app_toolbar = view.findViewById(R.id.app_toolbar);

        main_f_module1_more.setOnClickListener(this);
        main_f_module1_set.setOnClickListener(this);
        main_f_module3_more.setOnClickListener(this);
        main_f_module3_set.setOnClickListener(this);
        // Videos show in two columns and articles in one; pull-to-refresh and load-more are off
        // because the lists are only filled from the home/index response.
        main_f_module1_info.setLayoutManager(new MGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        main_f_module3_info.setLayoutManager(new MLayoutManager(getActivity(), GridLayoutManager.VERTICAL, false));
        main_f_module1_info.setLoadingMoreEnabled(false);
        main_f_module3_info.setLoadingMoreEnabled(false);
        main_f_module1_info.setPullRefreshEnabled(false);
        main_f_module3_info.setPullRefreshEnabled(false);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent();
            // The adapter was built on indexDataList, so the clicked position indexes it directly.
            String title = indexDataList.get(position).getTitle();
            if (indexDataList.get(position).getId().equals("all")) {
                intent.setClass(getActivity(), MenuManageActivity.class);
                intent.putExtra("menuType",menusType);
                // The whole current selection, "all" included, is passed on for editing.
                intent.putExtra("Users", (Serializable) indexDataList);
            } else {
                // ActivityUtils fills the intent from the clicked entry before it is started
                // below.
                ActivityUtils.getIntents(getActivity(), indexDataList.get(position),intent);
            }
            startActivity(intent);
        });

        main_weather_more=  view.findViewById(R.id.main_weather_more);
        main_weather_more.setOnClickListener(this);
        main_weather_city=   view.findViewById(R.id.main_weather_city);
        main_weather_time=     view.findViewById(R.id.main_weather_time);
        main_weather_wendu=  view.findViewById(R.id.main_weather_wendu);
        main_weather_tianqi=  view.findViewById(R.id.main_weather_tianqi);
        main_weather_img=    view.findViewById(R.id.main_weather_img);
    }

    @Override
    public void onClick(View v) {
        // Both "more" buttons open the same activity, differing only by the name and type extras.
        switch (v.getId()) {
            case R.id.main_f_module1_more:
                Intent intent1 = new Intent(getActivity(), SkillBeginJumpActivity.class);
                intent1.putExtra("tab", "");
                intent1.putExtra("name", "跟我学");
                intent1.putExtra("type", "video");
                startActivity(intent1);

                break;
            case R.id.main_f_module1_set:
                moduleSet("VideoSet");
                break;
            case R.id.main_f_module3_more:
                Intent intent2 = new Intent(getActivity(), SkillBeginJumpActivity.class);
                intent2.putExtra("tab", "");
                intent2.putExtra("name", "栽培管理");
                intent2.putExtra("type", "article");
                startActivity(intent2);
                break;
            case R.id.main_f_module3_set:
                moduleSet("UnreadSet");
                break;
            case R.id.main_weather_more:
                startActivity(new Intent(getActivity(),WeatherActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a picker for how many items a list shows. VideoSet is stored as an even count 2 to 8,
     * so the picker index is stored/2 - 1; e.g. stored 6 gives index 2 ("6"), and picking index 3
     * stores (3+1)*2 = 8. UnreadSet stores 1 to 8 directly, default 4, index 3.
     */
    private void moduleSet(final String keySet) {
        int value = 4;
        String[] turn = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
        if (keySet.equals("VideoSet")) {
            // The default 6 is divided by 2 to match the four-item "2, 4, 6, 8" choice list.
            value = SP.getInt(keySet, 6) / 2;
            turn = new String[]{"2", "4", "6", "8"};
        } else {
            value = SP.getInt(keySet, 4);
        }

        final String[] finalTurn = turn;
        OptionPicker picker = new OptionPicker(getActivity(), finalTurn);
        picker.setCanceledOnTouchOutside(false);
        picker.setTitleText("设置显示条目");
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        // value counts from 1 while the picker index counts from 0.
        picker.setSelectedIndex(value - 1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (keySet.equals("UnreadSet")) {
                    articleListBean.clear();
                    SP.edit().putInt(keySet, index + 1).apply();
                } else if (keySet.equals("VideoSet")) {
                    videoListBean.clear();
                    SP.edit().putInt(keySet, (index + 1) * 2).apply();
                }
                // True only when data has arrived, so redrawing with the new limit does not
                // restart the banner.
                isSet = mainIndexBean != null;
                try {
                    setView(mainIndexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }

    /**
     * The adapters keep these list objects, so setView must change them in place and notify, never
     * reassign them.
     */
    private void InformationAdapter() {
        videoListBean = new ArrayList<>();
        articleListBean = new ArrayList<>();
        unreadvideoAdapter = new MainvideoAdapter(getActivity(), videoListBean);
        unreadtextAdapter = new MainArticleAdapter(getActivity(), articleListBean);
        main_f_module1_info.setAdapter(unreadvideoAdapter);
        main_f_module3_info.setAdapter(unreadtextAdapter);
    }

    /**
     * Requests 8 articles and 8 videos, matching the picker maximum of 8. A response is cached as
     * Main_info only when its banner, article and video lists are all non-empty, so a partial one
     * does not replace a complete cache.
     */
    private void NetWorkData() {
        NetWorkHelper.obtain()
                .url("home/index", this)
                .params("loginId",loginInfobean.getLoginId())
                .params("test","test")
                .params("pageSizeArticle",8)
                .params("pageSizeVideo",8)
                .PostCall(new DialogGsonCallback<MainIndexBean>(null) {
                    @Override
                    protected void Success(MainIndexBean resultBean) {
                        if (resultBean.getAllvshow().size() > 0 && resultBean.getArticleList().size() > 0 && resultBean.getVideoList().size() > 0) {
                            try {
                                XCache.get(getActivity()).put("Main_info", resultBean);
                            } catch (Exception v) {
                                v.printStackTrace();
                            }
                        }
                        mainIndexBean = resultBean;
                        setView(mainIndexBean);
                    }

                    @Override
                    public void onFinish() {
                        try {
                            // Redraws from the cached Main_info, which also replaces
                            // mainIndexBean; with nothing cached the value is null and setView
                            // returns early.
                            mainIndexBean = (MainIndexBean) XCache.get(getActivity()).getAsObject("Main_info");
                            setView(mainIndexBean);
                        } catch (Exception v) {
                            v.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Refills both lists with at most the configured counts and notifies the adapters. Example: 5
     * videos with VideoSet stored as 8 show 5; with no setting the default is min(5, 6) = 5.
     */
    private void setView(MainIndexBean resultBean) {
        if (resultBean == null) return;
        if (!isSet) {
            if (resultBean.getAllvshow().size() > 0) {
                AddBanner(resultBean);
            }
        }

        if (videoListBean.size() > 0) {
            videoListBean.clear();
        }
        int allvs = resultBean.getVideoList().size();
        int setV = SP.getInt("VideoSet", Math.min(allvs, 6));
        // The second Math.min keeps subList in range when the stored setting exceeds the returned
        // count.
        videoListBean.addAll(resultBean.getVideoList().subList(0, Math.min(setV, allvs)));
        unreadvideoAdapter.notifyDataSetChanged();

        if (articleListBean.size() > 0) {
            articleListBean.clear();
        }
        int allun = resultBean.getArticleList().size();
        int setU = SP.getInt("UnreadSet", Math.min(allun, 4));
        articleListBean.addAll(resultBean.getArticleList().subList(0, Math.min(setU, allun)));
        unreadtextAdapter.notifyDataSetChanged();
        // Reset so the next data load rebuilds the banner again.
        isSet = false;
    }

    /**
     * Fetches the weather for the login's city name and fills the weather panel; does nothing
     * without a city name.
     */
    private void getWeather(){
        if (loginInfobean.getCityName() == null) return;
        OkGo.<String>get("http://op.juhe.cn/onebox/weather/query?cityname="+ URLEncoder.encode(loginInfobean.getCityName())+"&key=YOUR_JUHE_API_KEY")
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(response.body()!=null){
                    String result=response.body().toString();
                    Weather_Bean weather_bean = new Gson().fromJson(result, Weather_Bean.class);
                    // Any missing level of the parsed response leaves the panel unchanged.
                    if (weather_bean == null || weather_bean.getResult() == null || weather_bean.getResult().getData() == null
                            || weather_bean.getResult().getData().getRealtime() == null
                            || weather_bean.getResult().getData().getRealtime().getWeather() == null) return;
                    // Keywords are tested in order (clear, rain, cloud, overcast, snow), so "多云转晴"
                    // gets the clear icon because 晴 is checked first; text matching none keeps the
                    // current image.
                    if (weather_bean.getResult().getData().getRealtime().getWeather().getInfo().contains("晴")){
                        main_weather_img.setImageResource(R.mipmap.qingtian);
                    }else if (weather_bean.getResult().getData().getRealtime().getWeather().getInfo().contains("雨")){
                        main_weather_img.setImageResource(R.mipmap.dayu);
                    }else if (weather_bean.getResult().getData().getRealtime().getWeather().getInfo().contains("云")){
                        main_weather_img.setImageResource(R.mipmap.duoyun);
                    }else if (weather_bean.getResult().getData().getRealtime().getWeather().getInfo().contains("阴")){
                        main_weather_img.setImageResource(R.mipmap.yintian);
                    }else if (weather_bean.getResult().getData().getRealtime().getWeather().getInfo().contains("雪")){
                        main_weather_img.setImageResource(R.mipmap.daxue);
                    }
                    main_weather_city.setText("当前城市:"+weather_bean.getResult().getData().getRealtime().getCity_name());
                    main_weather_time.setText("时间:"+weather_bean.getResult().getData().getRealtime().getDate());
                    main_weather_wendu.setText(weather_bean.getResult().getData().getRealtime().getWeather().getTemperature()+"℃");
                    main_weather_tianqi.setText(weather_bean.getResult().getData().getRealtime().getWeather().getInfo());
                }
            }
        });
    }
}
