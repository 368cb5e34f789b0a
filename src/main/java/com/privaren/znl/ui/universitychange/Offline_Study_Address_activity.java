/*
 * Lists the classes for a specialized id and grade in a two-column grid and lets the user save a
 * class choice. onCreate reads specializedId, courseId and grad from the intent, sets up the
 * toolbar and the grid, and then getlist posts to un/getClass. A successful reply refills the
 * shared data list and attaches a new Offline_study_address_Adapter that also receives courseId.
 * Tapping the text view posts the same ids to un/saveClass and shows the server's message.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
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
import com.privaren.znl.adapter.other.Offline_study_address_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Offline_Study_address_item_Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Offline_Study_Address_activity extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView offline_study_address_recycler;
    private String specializedId;
    private String courseId;
    /**
     * Read from the "grad" extra and sent to the server under the name "grade".
     */
    private String grad;
    private TextView offline_study_address_text;
    /**
     * This list object is handed to each new adapter and refilled in place by getlist.
     */
    private List<Offline_Study_address_item_Bean.ClasssBean> data;
    private Offline_study_address_Adapter offline_study_address_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_study_address);
        Intent intent = getIntent();
        this.specializedId = intent.getStringExtra("specializedId");
        this.courseId = intent.getStringExtra("courseId");
        this.grad = intent.getStringExtra("grad");

        // initView must come first, because it creates data and finds the recycler that the
        // getlist callback uses.
        initView();
        getlist();

    }

    /**
     * 加载控件
     */
    private void initView() {
        data = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        //设置返回按钮
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置标题
        app_title.setText("线下学习");
        //读取本地存储的布局信息
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        //加载图片
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        offline_study_address_recycler = findViewById(R.id.offline_study_address_recycler);
        offline_study_address_text = findViewById(R.id.offline_study_address_text);
        // Tapping this text saves the class choice on the server.
        offline_study_address_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLocalHost();
            }
        });
        // Pull-to-refresh and load-more are both off, so the list is fetched only once, from
        // onCreate.
        offline_study_address_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        offline_study_address_recycler.setPullRefreshEnabled(false);
        offline_study_address_recycler.setLoadingMoreEnabled(false);


    }


    //保存班级信息
    private void submitLocalHost() {
        // Sends loginId, specializedId, grade and courseId. The reply message is shown in the
        // success style when resultStatu is "true", otherwise in the error style.
        NetWorkHelper.obtain().url("un/saveClass", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("specializedId", specializedId)
                .params("grade", grad)
                .params("courseId", courseId)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });


    }

    public void getlist() {
        // Sends loginId, specializedId and grade, with no paging parameters, so a single reply
        // holds the whole list.
        NetWorkHelper.obtain().url("un/getClass", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("specializedId", specializedId)
                .params("grade", grad)
                .PostCall(new DialogGsonCallback<Offline_Study_address_item_Bean>(this) {
                    @Override
                    protected void Success(Offline_Study_address_item_Bean offline_study_address_item_bean) {
                        if (offline_study_address_item_bean.resultStatu.equals("true")) {
                            // Clearing before adding makes a repeated call replace the rows
                            // instead of doubling them.
                            data.clear();
                            data.addAll(offline_study_address_item_bean.classs);


                            // A new adapter is built on every success and gets courseId as well as
                            // the rows.
                            offline_study_address_adapter = new Offline_study_address_Adapter(Offline_Study_Address_activity.this, data,courseId);
                            offline_study_address_recycler.setAdapter(offline_study_address_adapter);
                        } else {
                            // A failed status leaves any earlier rows in place and shows a
                            // three-second error toast.
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }
}
