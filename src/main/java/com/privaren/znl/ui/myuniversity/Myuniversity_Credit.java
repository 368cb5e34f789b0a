/*
 * Shows the signed-in user's credit page: a header with nickname, avatar, total credits and total
 * study minutes, and below it a paged list of credit records fetched from "un/gotoMyNotes".
 * onCreate builds the views and requests the first page. The list's refresh and load-more gestures
 * then call getdata again, and both share the pos page counter with it. getdata fills
 * list_details, which the adapter is built around on the first successful response and which later
 * responses change in place.
 */
package com.privaren.znl.ui.myuniversity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_Credit_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyUniversity_Credit_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Myuniversity_Credit extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView credit;
    private TextView credit_time;
    private TextView credit_name;
    private TextView credit_integ;
    private XRecyclerView credit_xrecycler;
    /**
     * Backing list for the adapter. It is created once in initView and afterwards only cleared or
     * appended to, so the adapter keeps working on the same object.
     */
    private List<MyUniversity_Credit_Bean.RecordListBean> list_details;
    /**
     * Page number sent as pageNum. The gesture listeners set it before each request, and it starts
     * at 1.
     */
    private int pos = 1;
    private MyUniversity_Credit_Adapter myUniversity_credit_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_credit);
        initView();
        getdata(1);
    }

    private void initView() {
        list_details = new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("我的学分");
        // The header logo comes from a MainModelBean cached under "TitleInfo". When nothing is
        // cached, an empty bean is used so the getter below still has an object to call.
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImgC<ImageView> logo = new ImgC<ImageView>(this, TitleInfo.getOfficeLogo(), app_title_img);
        ImageHelper.obtain().load(logo);
        credit = (RoundedImageView) findViewById(R.id.credit);
        credit_name = (TextView) findViewById(R.id.credit_name);
        credit_integ = (TextView) findViewById(R.id.credit_integ);
        credit_time = (TextView) findViewById(R.id.credit_time);
        // loginInfobean is inherited from BaseActivity and supplies the nickname, the avatar and
        // later the loginId.
        credit_name.setText(loginInfobean.getNickname());
        ImgC<RoundedImageView> roundimg = new ImgC<RoundedImageView>(this, loginInfobean.getAvatar(), credit);
        ImageHelper.obtain().load(roundimg);
        credit_xrecycler = (XRecyclerView) findViewById(R.id.credit_xrecycler);
        credit_xrecycler.setLayoutManager(new LinearLayoutManager(this));
        credit_xrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter makes the request ask for page 1 again, and getdata(1)
                // then replaces the list contents.
                pos = 1;
                getdata(1);
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request: after a refresh and two load-more
                // gestures pos is 3, so pageNum "3" is sent.
                pos++;
                getdata(2);
            }
        });
    }

    /**
     * pageType 1 means replace the list and any other value means append. The page number always
     * comes from pos, with 10 rows requested per page.
     */
    public void getdata(int pageType) {
        NetWorkHelper.obtain().url("un/gotoMyNotes", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageSize", "" + 10).params("pageNum", "" + pos)
                .PostCall(new DialogGsonCallback<MyUniversity_Credit_Bean>(this) {
                    @Override
                    protected void Success(MyUniversity_Credit_Bean myUniversity_credit_bean) {
                        // The clear runs before the status check, so a refresh response empties
                        // the old rows whatever its status.
                        if (pageType == 1) {
                            list_details.clear();
                        }
                        if (myUniversity_credit_bean.getResultStatu().equals("true")) {
                            //获取总积分
                            credit_integ.setText("当前学分:" + myUniversity_credit_bean.getCourseScoreSum() + "分");
                            //获取总时长
                            credit_time.setText("当前学习时长:" + myUniversity_credit_bean.getCourseLengthSum() + "分钟");
                            list_details.addAll(myUniversity_credit_bean.getRecordList());
                            // The adapter is created on the first successful response only. After
                            // that, the in-place changes to list_details are announced with
                            // notifyDataSetChanged.
                            if (myUniversity_credit_adapter != null) {
                                myUniversity_credit_adapter.notifyDataSetChanged();
                            } else {
                                myUniversity_credit_adapter = new MyUniversity_Credit_Adapter(Myuniversity_Credit.this, list_details);
                                credit_xrecycler.setAdapter(myUniversity_credit_adapter);
                            }
                            // Both indicators are ended whichever gesture started the request.
                            credit_xrecycler.refreshComplete();
                            credit_xrecycler.loadMoreComplete();
                        } else {
                            credit_xrecycler.refreshComplete();
                            credit_xrecycler.loadMoreComplete();
                            XToast.error(myUniversity_credit_bean.getResultMsg()).show();
                        }
                    }
                });
    }
}
