/*
 * Builds a course home screen from three POST requests started at launch: banner images, a short
 * honor preview, and a paged two-column course grid. The grid is driven by three fields that the
 * click handler and getClassList share. sort is set by the three tab texts, courseType by the
 * option picker once typelist has arrived, and pos holds the next page number. Each filter change
 * resets pos to 1 and replaces the grid, while the more text appends the next page. Taps on the
 * avatar, banner, honor items and honor more button open other screens, passing the tapped item's
 * data as extras.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_HonorAdapter;
import com.privaren.znl.adapter.other.Myuniversity_home_class_Adapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_Honor_Bean;
import com.privaren.znl.bean.Myuniversity_home_banner_bean;
import com.privaren.znl.bean.Myuniversity_home_class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.university.UniversityPersonActivity;
import com.privaren.znl.view.MGridLayoutManager;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.banner.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Home extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img, myuniversity_honor_more;
    private TextView app_title, myuniversity_news, myuniversity_leixing, myuniversity_hot, myuniversity_tuijian, more_textView, textaa;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private Banner myuniversity_banner;
    private MyGridView myuniversity_gridview;
    private XRecyclerView Myuniversity_class_gridview;
    private Myuniversity_home_class_Adapter myuniversity_home_class_adapter;
    private RoundedImageView Myuniversity_myavter;
    private LinearLayout lin;
    /**
     * Course items behind the grid adapter. getClassList clears and refills this same instance,
     * which the adapter holds, so it must be changed in place and not reassigned.
     */
    private List<Myuniversity_home_class_Bean.CourseListBean> list;
    /**
     * Sort key sent as the sort param; the tab handlers set it to "1", "2" or "3", and it starts
     * as "1", the value the news tab sets.
     */
    private String sort = "1";
    /**
     * Empty until a type is picked, so the first requests send an empty courseType.
     */
    private String courseType = "";
    /**
     * Type names from the latest successful course response; null until then, which makes the type
     * picker ignore taps.
     */
    private List<String> typelist;
    /**
     * Next course page to request; getClassList raises it after each successful response, and each
     * filter change resets it to 1 first.
     */
    private int pos = 1;
    /**
     * Honor entries from the last successful honor response, handed to the honor grid adapter.
     */
    private List<Myuniversity_Honor_Bean.MapBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myuniversity_home);

        // Views must be bound before initdata, because the response callbacks write into them.
        initView();

        initdata();
    }

    private void initdata() {
        // Issues the banner, honor and first course-page requests; each callback fills its own
        // views.
        getdata();

        getHonor();

        // Mode 1 replaces the list; pos is still 1 here, so page 1 is loaded.
        getClassList(1);
    }

    private void initView() {
        list = new ArrayList<>();

        //标题
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        Myuniversity_myavter.setVisibility(View.VISIBLE);
        Myuniversity_myavter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyUniversity_Home.this, UniversityPersonActivity.class);
                startActivity(intent);
            }
        });
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("农民大学");

        // A missing cache entry falls back to an empty bean so getOfficeLogo can still be called.
        MainModelBean modelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (modelBean == null) modelBean = new MainModelBean();
        LoginInfobean loginInfo = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Home.this, modelBean.getOfficeLogo(), app_title_img));
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Home.this, loginInfo.getAvatar(), Myuniversity_myavter));


        //banner图
        myuniversity_banner = findViewById(R.id.myuniversity_banner);

        //honor
        myuniversity_gridview = findViewById(R.id.myuniversity_gridview);

        //类型
        myuniversity_leixing = findViewById(R.id.myuniversity_leixing);

        //类型选择
        myuniversity_news = findViewById(R.id.myuniversity_news);
        myuniversity_hot = findViewById(R.id.myuniversity_hot);
        myuniversity_tuijian = findViewById(R.id.myuniversity_tuijian);

        myuniversity_leixing.setOnClickListener(this);
        myuniversity_news.setOnClickListener(this);
        myuniversity_hot.setOnClickListener(this);
        myuniversity_tuijian.setOnClickListener(this);

        //类选择
        Myuniversity_class_gridview = findViewById(R.id.Myuniversity_class_gridview);

        // Two-column vertical grid. XRecyclerView's own pull-to-refresh and load-more are turned
        // off; paging comes from more_textView and the filter tabs.
        Myuniversity_class_gridview.setLayoutManager(new MGridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        Myuniversity_class_gridview.setPullRefreshEnabled(false);
        Myuniversity_class_gridview.setLoadingMoreEnabled(false);

        lin = findViewById(R.id.lin);

        lin.setOnClickListener(this);

        //honor 加载更多
        myuniversity_honor_more = findViewById(R.id.myuniversity_honor_more);
        myuniversity_honor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyUniversity_Home.this, Myuniversity_Honor_Details.class);
                startActivity(intent);
            }
        });

        //主页列表   加载更多
        more_textView = findViewById(R.id.more_textView);

        more_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 appends. After the initial load pos is 2, so the first tap fetches page 2
                // and adds up to eight items below the first eight.
                getClassList(2);
            }
        });
    }

    /**
     * Requests the banner list for the current login id. On a "true" status it shows each entry's
     * image in the banner, in response order.
     */
    public void getdata() {
        NetWorkHelper.obtain().url("un/getHomeImages", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Myuniversity_home_banner_bean>(MyUniversity_Home.this) {
                    // Keeps the response so the banner click listener can look up the tapped entry
                    // later.
                    private Myuniversity_home_banner_bean myuniversity_home_banner_bean1;

                    @Override
                    protected void Success(final Myuniversity_home_banner_bean myuniversity_home_banner_bean) {
                        if (myuniversity_home_banner_bean.getResultStatu().equals("true")) {
                            List<String> list = new ArrayList<>();
                            // Images are collected in list order, so banner position i maps back
                            // to getHomeImagesList().get(i) in the click handler.
                            for (int i = 0; i < myuniversity_home_banner_bean.getHomeImagesList().size(); i++) {
                                list.add(myuniversity_home_banner_bean.getHomeImagesList().get(i).getImage());
                            }

                            myuniversity_home_banner_bean1 = myuniversity_home_banner_bean;
                            myuniversity_banner.setImages(list).setImageLoader(new GlideImageLoader()).start();

                            //banner点击
                            myuniversity_banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent = new Intent(MyUniversity_Home.this, Myuniversity_Banner_Details.class);
                                    intent.putExtra("title", myuniversity_home_banner_bean1.getHomeImagesList().get(position).getTitle());
                                    // The url extra is filled from the entry's description field.
                                    intent.putExtra("url", myuniversity_home_banner_bean1.getHomeImagesList().get(position).getDescripiton());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Any status other than "true" shows the server's message and leaves
                            // the banner unset.
                            XToast.error(myuniversity_home_banner_bean.getResultMsg()).show();
                        }
                    }
                });
    }


    /**
     * Fetches page pos, eight items per page, for the current sort and courseType. The int
     * parameter chooses how the result is merged: 1 clears the list first, and any other value
     * appends. Inside this method it shadows the honor field that has the same name.
     */
    public void getClassList(final int data) {
        NetWorkHelper.obtain().url("un/gotoUniversityIndex", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("sort", sort)
                .params("courseType", courseType)
                .params("pageNum", pos + "")
                .params("pageSize", "8")
                .PostCall(new DialogGsonCallback<Myuniversity_home_class_Bean>(MyUniversity_Home.this) {
                    @Override
                    protected void Success(final Myuniversity_home_class_Bean myuniversity_home_class_bean) {
                        if (myuniversity_home_class_bean.getResultStatu().equals("true")) {
                            // Refreshed on every success; this is what lets the type picker open.
                            typelist = myuniversity_home_class_bean.getTypeList();

                            if (data == 1) {
                                list.clear();
                                list.addAll(myuniversity_home_class_bean.getCourseList());
                                Myuniversity_class_gridview.refreshComplete();
                            } else {
                                list.addAll(myuniversity_home_class_bean.getCourseList());
                                Myuniversity_class_gridview.loadMoreComplete();
                            }

                            // The adapter is created on the first success and reused after that,
                            // since it holds the same list object.
                            if (null != myuniversity_home_class_adapter) {
                                myuniversity_home_class_adapter.notifyDataSetChanged();
                            } else {
                                myuniversity_home_class_adapter = new Myuniversity_home_class_Adapter(MyUniversity_Home.this, list);
                                Myuniversity_class_gridview.setAdapter(myuniversity_home_class_adapter);
                            }

                            // Advanced only on success, so a failed request for more retries the
                            // same page. Example: after the first load pos is 2; two more taps
                            // fetch pages 2 and 3 and leave pos at 4.
                            pos++;

                        } else {
                            XToast.error(myuniversity_home_class_bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Handles the type picker and the three sort tabs. Each path resets pos to 1 and reloads with
     * mode 1, so the grid restarts at page 1 under the new filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myuniversity_leixing:
                // typelist only arrives with a successful course response; before that the tap
                // does nothing.
                if (typelist == null) break;
                onOptionPicker(typelist, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        myuniversity_leixing.setText(typelist.get(index));
                        // The picked type name is sent as courseType on every later request,
                        // including requests for more.
                        courseType = typelist.get(index);

                        pos = 1;
                        getClassList(1);
                    }
                });
                break;
            case R.id.myuniversity_news:
                // Shows the tapped tab in red and the other two in black; the other two tab cases
                // follow the same pattern.
                myuniversity_news.setTextColor(Color.parseColor("#ff0000"));
                myuniversity_hot.setTextColor(Color.parseColor("#000000"));
                myuniversity_tuijian.setTextColor(Color.parseColor("#000000"));

                sort = "1";

                pos = 1;
                getClassList(1);

                // Scrolls back to the top, since the replaced list starts again at page 1.
                Myuniversity_class_gridview.smoothScrollToPosition(0);
                break;
            case R.id.myuniversity_hot:
                myuniversity_news.setTextColor(Color.parseColor("#000000"));
                myuniversity_hot.setTextColor(Color.parseColor("#ff0000"));
                myuniversity_tuijian.setTextColor(Color.parseColor("#000000"));

                sort = "2";

                pos = 1;
                getClassList(1);

                Myuniversity_class_gridview.smoothScrollToPosition(0);
                break;
            case R.id.myuniversity_tuijian:
                myuniversity_news.setTextColor(Color.parseColor("#000000"));
                myuniversity_hot.setTextColor(Color.parseColor("#000000"));
                myuniversity_tuijian.setTextColor(Color.parseColor("#ff0000"));

                sort = "3";

                pos = 1;
                getClassList(1);
                Myuniversity_class_gridview.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 单项选择器
     *
     * @param listener
     */
    public void onOptionPicker(List<String> list, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(this, list);
        // Touches outside the picker do not dismiss it.
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        // Preselects index 1, the second entry, rather than the first.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Loads only page 1 with a page size of three, a preview for the honor grid; the honor more
     * button opens a separate screen.
     */
    public void getHonor() {
        NetWorkHelper.obtain().url("un/gotoHonorList", MyUniversity_Home.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", "1")
                .params("pageSize", "3")
                .PostCall(new DialogGsonCallback<Myuniversity_Honor_Bean>(MyUniversity_Home.this) {
                    @Override
                    protected void Success(final Myuniversity_Honor_Bean myuniversity_honor_bean) {

                        if (myuniversity_honor_bean.getResultStatu().equals("true")) {
                            // Stored in the field and handed straight to a new adapter on each
                            // successful call.
                            data = myuniversity_honor_bean.getMap().getData();
                            MyUniversity_HonorAdapter myUniversity_honorAdapter = new MyUniversity_HonorAdapter(MyUniversity_Home.this, data);
                            myuniversity_gridview.setAdapter(myUniversity_honorAdapter);

                            myuniversity_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(MyUniversity_Home.this, Myuniversity_Honor_Details_Certificate.class);
                                    // Passes the tapped entry as a Serializable extra. The cast
                                    // succeeds only if the entry type implements Serializable;
                                    // otherwise it throws ClassCastException.
                                    intent.putExtra("list", (Serializable) myuniversity_honor_bean.getMap().getData().get(position));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            XToast.error(myuniversity_honor_bean.getResultMsg()).show();
                        }
                    }
                });
    }
}
