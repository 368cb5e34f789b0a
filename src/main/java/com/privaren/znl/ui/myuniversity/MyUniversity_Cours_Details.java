/*
 * Shows a paged, filterable list of courses for one fruit category passed in the "type" extra, and
 * sends a tapped course to its sign-up or content screen. Every load goes through getData, whose
 * mode argument sets how the list is handled: 1 reloads the first page, 2 appends the next page,
 * and 3 runs a filtered search after checking the three filter fields. The same response also
 * fills the option lists that the three pickers in onClick offer, so a picker only has choices
 * after a response has carried them. The page counter pos and the filter values trim, trim1 and
 * trim2 are fields shared by the loading listener, the save button and the request.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_Cours_Details_Adapter;
import com.privaren.znl.adapter.recycle.MultiItemTypeAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyUniversity_Cours_Details_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 课程列表-详情
 */
public class MyUniversity_Cours_Details extends BaseActivity implements View.OnClickListener {

    private TextView university_details_type;
    private TextView university_details_time;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private TextView university_details_age;
    /**
     * Options for the category picker; replaced by the response's getList() whenever that list is
     * non-empty.
     */
    private List<String> fruit_type;
    /**
     * Options for the course-length picker, replaced from getList4() when it is non-empty.
     */
    private List<String> class_timr;
    /**
     * Options for the applicable-range picker, replaced from getList2() when it is non-empty.
     */
    private List<String> age_list;
    /**
     * Category from the launching intent; sent as courseType with every request and used by
     * initData to choose the label text.
     */
    private String type;
    private XRecyclerView university_details_xrecycler;//筛选列表
    /**
     * This is the same list the adapter is given, so requests append getList3() to it, and it is
     * emptied by a successful mode 1 response or before a mode 3 request.
     */
    private List<MyUniversity_Cours_Details_Bean.List3Bean> list_details;//list数绑定值数据
    private Button university_details_save;//保存按钮
    /**
     * Created on the first successful response and kept afterwards; later responses only notify
     * it.
     */
    private MyUniversity_Cours_Details_Adapter myUniversity_cours_details_adapter;
    private AppBarLayout appbar;
    private TextView university_type_name;
    /**
     * Page number sent as pageNum. Refresh and the save button reset it to 1 and load-more adds
     * one, so three load-more calls after a refresh ask for page 4 at five courses per page.
     */
    private int pos=1;
    /**
     * Filter values sent as courseRange, courseLength and tagsId. They are assigned only in a mode
     * 3 call, so they are null before the first filtered search, and after it every refresh and
     * load-more keeps sending the last filter.
     */
    private String trim;
    private String trim1;
    private String trim2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.university_course_details);
        Intent intent = getIntent();
        // initData reads this to set the label and getData sends it, so it must be set before
        // either runs.
        type = intent.getStringExtra("type");//课程类型

        initView();
        initData();
    }

    private void initData() {
        // Only these four categories change the label; any other value leaves the label text as
        // the layout defines it.
        if(type.equals("苹果")){
            university_type_name.setText("苹果类型:");
        }else if (type.equals("桃")){
            university_type_name.setText("桃树类型:");
        }else if(type.equals("核桃")){
            university_type_name.setText("核桃类型:");
        }else if(type.equals("冬枣")){
            university_type_name.setText("冬枣类型:");
        }

        // The first load runs as a refresh, with pos still at its initial 1.
        getData(1);
    }

    private void initView() {
        // The lists are created here, before any request, because the pickers and the adapter are
        // handed these same instances.
        fruit_type = new ArrayList<>();//农果类型
        class_timr = new ArrayList<>();//课程数量时长
        age_list = new ArrayList<>();//适用人群年龄
        list_details = new ArrayList<>();//list数绑定值数据
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);//标题
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("课程");
        // The cached TitleInfo object supplies the logo; when nothing is cached a new empty bean
        // is used, so getOfficeLogo is never called on null.
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null) {
            titleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Cours_Details.this, titleInfo.getOfficeLogo(), app_title_img));
        university_details_type = (TextView) findViewById(R.id.university_details_type);//课程类型
        university_details_time = (TextView) findViewById(R.id.university_details_time);//课程时长
        university_details_save = (Button) findViewById(R.id.university_details_save);
        university_details_age = (TextView) findViewById(R.id.university_details_age);//适用范围

        university_details_save.setOnClickListener(this);
        university_details_xrecycler = (XRecyclerView) findViewById(R.id.university_details_xrecycler);
        university_details_xrecycler.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more both reuse getData: refresh resets the page counter and
        // mode 1 clears the list on success, while load-more advances the page and mode 2 appends.
        university_details_xrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos=1;
                getData(1);
            }

            @Override
            public void onLoadMore() {
                pos+=1;
                getData(2);
            }
        });
        university_details_save.setOnClickListener(this);
        university_details_type.setOnClickListener(this);
        university_details_time.setOnClickListener(this);
        university_details_age.setOnClickListener(this);
        // initData runs after initView, so this view is found before the label text is written.
        university_type_name =(TextView) findViewById(R.id.university_type_name);
    }

    /**
     * 网络请求
     */

    private void getData(int mode) {
        // Mode 3 is the filtered search. Once the filters are valid it empties the list, so the
        // response replaces the shown courses instead of adding to them.
        if(mode==3){
            // Each filter is the text a picker wrote into its view, trimmed; an empty one stops
            // the search with a toast before anything is cleared or sent.
            trim = university_details_age.getText().toString().trim();//课程适用人群
            trim1 = university_details_time.getText().toString().trim();//课程时长
            trim2 = university_details_type.getText().toString().trim();//课程类型

            if(trim.equals("")){
                XToast.error("请选择适用范围").show();
                return;
            }
            if(trim1.equals("")){
                XToast.error("请选择课程时长").show();
                return;
            }
            if(trim2.equals("")){
                XToast.error("请选择类型").show();
                return;
            }
            // The adapter is notified at once so the old rows disappear while the request is
            // pending; it is still null if no response has succeeded yet.
            list_details.clear();
            if(myUniversity_cours_details_adapter!=null){
                myUniversity_cours_details_adapter.notifyDataSetChanged();
            }
        }
        // Posts the category, filters and a page size of 5; the callback sees the mode this call
        // was made with.
        NetWorkHelper.obtain()
                .url("un/gotoCourseType",this)
                .params("loginId",loginInfobean.getLoginId())
                .params("courseType",type)
                .params("courseRange",trim)
                .params("courseLength",trim1)
                .params("tagsId",trim2)
                .params("pageSize","5")
                .params("pageNum",pos+"")
                .PostCall(new DialogGsonCallback<MyUniversity_Cours_Details_Bean>(MyUniversity_Cours_Details.this) {
                    @Override
                    protected void Success(MyUniversity_Cours_Details_Bean myUniversity_cours_details_bean) {
                        // Clearing here rather than before sending keeps the old rows visible
                        // until a refresh returns; the clear happens even when the result status
                        // is not true.
                        if(mode==1){
                            list_details.clear();
                        }
                        if(myUniversity_cours_details_bean.getResultStatu().equals("true")){
                            if(myUniversity_cours_details_bean.getList()!=null&&!myUniversity_cours_details_bean.getList().isEmpty()){//农果类型
                                // Each picker option list is replaced by a response that carries
                                // it, so the same options are not appended again.
                                fruit_type.clear();
                                fruit_type.addAll(myUniversity_cours_details_bean.getList());
                            }
                            if(myUniversity_cours_details_bean.getList4()!=null&&!myUniversity_cours_details_bean.getList4().isEmpty()){//课程数量时长
                                class_timr.clear();
                                class_timr.addAll(myUniversity_cours_details_bean.getList4());
                            }
                            // Course rows are appended, never replaced, which is what lets
                            // load-more extend the list.
                            if(myUniversity_cours_details_bean.getList3()!=null&&!myUniversity_cours_details_bean.getList3().isEmpty()){//list数绑定值数据
                                list_details.addAll(myUniversity_cours_details_bean.getList3());
                            }
                            if(myUniversity_cours_details_bean.getList2()!=null&&!myUniversity_cours_details_bean.getList2().isEmpty()){//适用人群年龄
                                age_list.clear();
                                age_list.addAll(myUniversity_cours_details_bean.getList2());
                            }
                            // The adapter is built on the first successful response and bound to
                            // the shared list_details.
                            if(myUniversity_cours_details_adapter==null){
                                myUniversity_cours_details_adapter = new MyUniversity_Cours_Details_Adapter(MyUniversity_Cours_Details.this,list_details);
                                university_details_xrecycler.setAdapter(myUniversity_cours_details_adapter);
                                myUniversity_cours_details_adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        // The tapped position is offset by one against
                                        // list_details, so position 1 reads the first course. A
                                        // record status of "0" opens the sign-up screen with the
                                        // course id; any other status opens the content screen
                                        // with the id and the course length as timeaa.
                                        if(list_details.get(position-1).getRecordStatus().equals("0")){
                                            Intent intent = new Intent(MyUniversity_Cours_Details.this,MyUniversity_Sign_up.class);
                                            intent.putExtra("id",list_details.get(position-1).getId());
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent(MyUniversity_Cours_Details.this,MyUniversity_Cours_Details_Content.class);
                                            intent.putExtra("id",list_details.get(position-1).getId());
                                            intent.putExtra("timeaa",list_details.get(position-1).getCourseLength());
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                            }else {
                                // Later responses only notify the adapter and end whichever of the
                                // refresh or load-more indicators is running.
                                myUniversity_cours_details_adapter.notifyDataSetChanged();
                                university_details_xrecycler.refreshComplete();
                                university_details_xrecycler.loadMoreComplete();
                            }
                        }else {
                            // On a false status the indicators are stopped and the server message
                            // is shown; picker lists and loaded courses are left unchanged, except
                            // that a mode 1 call has already cleared list_details above.
                            university_details_xrecycler.refreshComplete();
                            university_details_xrecycler.loadMoreComplete();
                            XToast.error(myUniversity_cours_details_bean.getResultMsg()).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Taps on the three filter views open a picker over their option list; the save button
        // starts a filtered search.
        switch (v.getId()){
            case R.id.university_details_age://适用范围
                onOptionPicker(age_list, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The chosen text goes into the view that getData later reads as
                        // courseRange.
                        university_details_age.setText(age_list.get(index));
                    }
                });
                break;
            case R.id.university_details_save://按条件筛选课程
                // The page is reset before the search so filtered results start at page 1.
                pos=1;
                getData(3);
                break;
            case R.id.university_details_time://课程时长
                onOptionPicker(class_timr, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The chosen text goes into the view that getData later reads as
                        // courseLength.
                        university_details_time.setText(class_timr.get(index));
                    }
                });
                break;
            case R.id.university_details_type://课程类型
                onOptionPicker(fruit_type, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The chosen text goes into the view that getData later reads as tagsId.
                        university_details_type.setText(fruit_type.get(index));
                    }
                });

                break;
        }
    }
    /**
     * Shared by all three filters: opens a picker over the given list with the entry at index 1
     * preselected, cycling off and outside taps not closing it, and passes the choice to the
     * listener.
     */
    public void onOptionPicker(List<String> manage_list, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, manage_list);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);//监听返回的值
        picker.show();
    }

}
