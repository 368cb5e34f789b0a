/*
 * Shows the online courses of one specialization, given by the "id" intent extra, split into three
 * grade tabs with paging, pull-to-refresh and a prerequisite gate. Tapping a tab sets type, resets
 * pos to 1 and calls getlist(1), and scrolling and refreshing reuse getlist with the current type.
 * Each successful reply records the server's result flag. That flag decides whether the list or a
 * hint text is shown, and it can block switching to the second or third tab. If the very first
 * reply has no courses, the screen closes with a toast instead.
 */
package com.privaren.znl.ui.universitychange;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Online_study_Class_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Online_Study_Class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/*
线上学习科目列表
* */
public class Online_Study_Class_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView online_study_class_recycler;
    private int pos=1;
    private Online_study_Class_Adapter online_study_class_adapter;
    /**
     * Sent as courseGrade on every request. onClick also sets "3" for the third tab, and the hint
     * logic in getlist treats "2" and "3" differently.
     */
    private String type="1";//课程类型1初级2中级
    private List<Online_Study_Class_Bean.MapBean.CourseListBean> data;
    private String id;
    private TextView online_study_class_text1,online_study_class_text2,online_study_class_text3;
    /**
     * Result flag from the last successful reply. onClick reads it to refuse the second and third
     * tabs while it equals "1". It is null until the first reply arrives, and "1".equals(result)
     * then lets a switch through.
     */
    private String result;
    private TextView tishi_text;
    /**
     * True only until the first successful reply is processed. It makes an empty first course list
     * close the screen rather than show an empty grid.
     */
    private boolean  isFirst=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_study_class_activity);
        // Read before initView and the first getlist, which sends it as spcializedId.
        id=getIntent().getStringExtra("id");
        initView();
        getlist(1);
    }

    private void initView(){
        data=new ArrayList<>();
        app_title_img = (ImageView) this.findViewById(R.id.app_title_img);
        app_title= (this.findViewById(R.id.app_title));
        Myuniversity_myavter= (this.findViewById(R.id.Myuniversity_myavter));
        app_toolbar= this.findViewById(R.id.app_toolbar);
        appbar= this.findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("线上学习");
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject==null){
            asObject=new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC(this, asObject.getOfficeLogo(), app_title_img));
        online_study_class_recycler = findViewById(R.id.online_study_class_recycler);
        online_study_class_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        online_study_class_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos=1;
                getlist(1);
            }

            @Override
            public void onLoadMore() {
                getlist(2);
                Log.i("sadasda",""+pos);
            }
        });
        online_study_class_text1= this.findViewById(R.id.online_study_class_text1);
        online_study_class_text1.setOnClickListener(this);
        online_study_class_text2= this.findViewById(R.id.online_study_class_text2);
        online_study_class_text2.setOnClickListener(this);
        online_study_class_text3= this.findViewById(R.id.online_study_class_text3);
        online_study_class_text3.setOnClickListener(this);
        tishi_text= findViewById(R.id.tishi_text);

        // Set after the views exist and before onCreate calls getlist(1), so the empty-list check
        // applies to that first reply only.
        isFirst=true;

    }

    /**
     * pos, type and id are read when the parameters are built; courseType is always "1" and
     * pageSize "8". t=1 clears and refills the list, and other values append. Both advance pos on
     * success, so a tab switch sends page 1 and leaves pos at 2 for the next load-more.
     */
    public void getlist(int t){
        NetWorkHelper.obtain().url("un/gotoBySpecialized",this)
                .params("loginId",loginInfobean.getLoginId())
                .params("pageNum",""+pos)
                .params("pageSize","8")
                .params("courseGrade",type)
                .params("courseType","1")
                .params("spcializedId",id)
                .PostCall(new DialogGsonCallback<Online_Study_Class_Bean>(this) {
                    @Override
                    protected void Success(Online_Study_Class_Bean online_study_class_bean) {
                        if (online_study_class_bean.getResultStatu().equals("true")){
                            // Closes the screen only for an empty first reply. isFirst is cleared
                            // right after, so an empty later page or tab just shows an empty list.
                            if (isFirst&&online_study_class_bean.getMap().getCourseList().size()<1){
                                XToast.error("正在建设中...").show();
                                Online_Study_Class_Activity.this.finish();
                                return;
                            }
                            isFirst=false;
                            result=online_study_class_bean.getMap().getResult();
                            // Result "1" hides the list and shows the matching hint for grade 2 or
                            // 3; for grade 1, neither view's visibility changes here. Any other
                            // result shows the list and hides the hint, which undoes an earlier
                            // hint after switching back.
                            if (result.equals("1")){
                                if (type.equals("2")){
                                    online_study_class_recycler.setVisibility(View.GONE);
                                    tishi_text.setVisibility(View.VISIBLE);
                                    tishi_text.setText("请先学习完初级课程");
                                }else if(type.equals("3")){
                                    tishi_text.setVisibility(View.VISIBLE);
                                    tishi_text.setText("请先学习完中级课程");
                                    online_study_class_recycler.setVisibility(View.GONE);
                                }
                            }else{
                                tishi_text.setVisibility(View.GONE);
                                online_study_class_recycler.setVisibility(View.VISIBLE);
                            }

                            // The list is updated even while it is hidden, so data always holds
                            // the latest reply's courses.
                            if (t==1){
                                data.clear();
                                data.addAll(online_study_class_bean.getMap().getCourseList());
                                online_study_class_recycler.refreshComplete();
                                pos++;
                            }else{
                                data.addAll(online_study_class_bean.getMap().getCourseList());
                                online_study_class_recycler.loadMoreComplete();
                                pos++;
                            }

                            if (online_study_class_adapter!=null){
                                online_study_class_adapter.notifyDataSetChanged();
                            }else{
                                online_study_class_adapter =new Online_study_Class_Adapter(Online_Study_Class_Activity.this,data);
                                online_study_class_recycler.setAdapter(online_study_class_adapter);
                            }
                        }else{
                            if (t==1) online_study_class_recycler.refreshComplete(); else online_study_class_recycler.loadMoreComplete();
                            XToast.error("获取失败",3000).show();
                        }
                    }
                });
    }

    /**
     * The first tab can be selected whatever result is. For the second and third tabs, a result of
     * "1" from the previous reply keeps the current tab and shows a toast. Otherwise the tapped
     * tab gets the highlight color, the others turn black, type and pos are reset, and page 1 of
     * the new grade replaces the list.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
                case R.id.online_study_class_text1:
                    online_study_class_text1.setTextColor(Color.parseColor("#109441"));
                    online_study_class_text2.setTextColor(Color.BLACK);
                    online_study_class_text3.setTextColor(Color.BLACK);
                    type="1";
                    pos=1;
                    getlist(1);
                    break;
           case R.id.online_study_class_text2:
               if ("1".equals(result)){
                   XToast.error("初级课程没有学完,请先学习完初级课程.").show();
                   return;
               }
               online_study_class_text1.setTextColor(Color.BLACK);
               online_study_class_text2.setTextColor(Color.parseColor("#109441"));
               online_study_class_text3.setTextColor(Color.BLACK);
               type="2";
               pos=1;
               getlist(1);
               break;
           case R.id.online_study_class_text3:
               if ("1".equals(result)){
                   XToast.error("中级课程没有学完,请先学习完中级课程.").show();
                   return;
               }
               online_study_class_text1.setTextColor(Color.BLACK);
               online_study_class_text2.setTextColor(Color.BLACK);
               online_study_class_text3.setTextColor(Color.parseColor("#109441"));
               type="3";
               pos=1;
               getlist(1);
               break;
       }
    }
}
