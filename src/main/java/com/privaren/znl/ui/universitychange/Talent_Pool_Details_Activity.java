/*
 * Shows one talent-pool person's profile and certificate, and controls a button that leads to the
 * phone-access application screen. onCreate reads the person id, builds the views, then fires two
 * independent requests. getinfo fills the profile and sets the button state from the returned
 * status, while getList fills the certificate title, image and two lists. onResume repeats
 * getinfo, so the button state is re-read when the user returns, for example after submitting from
 * Talent_Pool_Apply_Activity. Address and phone stay hidden unless the status allows them.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Talent_Pool_Details_Adapter;
import com.privaren.znl.adapter.other.Talent_Pool_Details_Adapter2;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Talent_Pool_Details_Bean2;
import com.privaren.znl.bean.Talent_Pool_Details_Info_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Details_Activity extends BaseActivity {
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;
    private ImageView My_img;
    private TextView name;
    private TextView classname;
    private TextView address;
    private TextView age;
    private TextView phone;

    private TextView myuniversity_honor_details_certificate_title;
    private TextView shenqing;

    private ImageView myuniversity_honor_details_certificate_img;
    private MyListView mylistview;
    /**
     * Backing lists for the two MyListView adapters. getList appends to them and attaches new
     * adapters.
     */
    private List<Talent_Pool_Details_Bean2.LogsListBean> mylistviewdata;
    private List<Talent_Pool_Details_Bean2.OfflineListBean> mylistview2data;
    private MyListView mylistview2;

    /**
     * Person id from the "id" extra. It is used by both requests and passed on to the apply
     * screen.
     */
    private String id;
    private String specid;
    private TabLayout talent_table;
    /**
     * Gate for the apply button. It starts at the int default 0, so taps before getinfo succeeds
     * do nothing, and every status branch in getinfo sets it to 1.
     */
    private int isInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_honor_details_certificate);
        id = getIntent().getStringExtra("id");
        specid = getIntent().getStringExtra("specid");
        initView();
        getinfo();
        getList();
    }

    private void initView() {
        mylistviewdata = new ArrayList<>();
        mylistview2data = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("证书详情");
        MainModelBean bean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (bean == null) {
            bean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, bean.getOfficeLogo(), app_title_img));

        My_img = findViewById(R.id.My_img);

        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        // Address and phone are hidden up front. Only the status "1" branch in getinfo makes them
        // visible, so their text can be filled without being shown.
        address.setVisibility(View.GONE);
        myuniversity_honor_details_certificate_title = findViewById(R.id.myuniversity_honor_details_certificate_title);
        myuniversity_honor_details_certificate_img = findViewById(R.id.myuniversity_honor_details_certificate_img);
        mylistview = findViewById(R.id.mylistview);
        mylistview2 = findViewById(R.id.mylistview2);

        age = findViewById(R.id.age);
        classname = findViewById(R.id.classname);
        phone = findViewById(R.id.phone);
        phone.setVisibility(View.GONE);
        shenqing = findViewById(R.id.shenqing);
        // Opens the apply screen with the same person id once isInt is 1. Statuses "0" and "2"
        // make this view unclickable and "1" removes it, so only the first status case in getinfo
        // leaves this listener reachable.
        shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInt == 1) {
                    Intent intent = new Intent(Talent_Pool_Details_Activity.this, Talent_Pool_Apply_Activity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Fetches the certificate and learning records for id, and is called from onCreate. The two
     * lists come from getLogsList and getOfflineList of the same response.
     */
    public void getList() {
        NetWorkHelper
                .obtain()
                .url("un/showLearnLog", this)
                .params("id", id)
                .PostCall(new DialogGsonCallback<Talent_Pool_Details_Bean2>(this) {
                    @Override
                    protected void Success(final Talent_Pool_Details_Bean2 talent_pool_details_bean) {
                        if (talent_pool_details_bean.getResultStatu().equals("true")) {
                            // License time and title are concatenated directly into one text, with
                            // nothing inserted between them.
                            myuniversity_honor_details_certificate_title.setText(talent_pool_details_bean.getLicenseTime() + talent_pool_details_bean.getLicenseTitle());
                            ImageHelper.obtain().load(new ImgC<>(Talent_Pool_Details_Activity.this, talent_pool_details_bean.getLicenseImg(), myuniversity_honor_details_certificate_img));
                            // addAll appends, so another successful call would add entries after
                            // the existing ones. Each call attaches a fresh adapter rather than
                            // notifying the old one.
                            mylistviewdata.addAll(talent_pool_details_bean.getLogsList());
                            mylistview.setAdapter(new Talent_Pool_Details_Adapter(Talent_Pool_Details_Activity.this, mylistviewdata));
                            mylistview2data.addAll(talent_pool_details_bean.getOfflineList());
                            mylistview2.setAdapter(new Talent_Pool_Details_Adapter2(Talent_Pool_Details_Activity.this, mylistview2data));
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }

    /**
     * onResume follows onCreate, so on first open getinfo is called from both methods. Later
     * resumes re-read the status after the apply screen finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getinfo();
    }

    /**
     * Loads profile fields for id as seen by the current login, then maps the returned status
     * string to the apply button's text, clickability and visibility.
     */
    public void getinfo() {
        NetWorkHelper
                .obtain()
                .url("un/getUnTalentedById", this)
                .params("id", id)   //人才库人员ID
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Talent_Pool_Details_Info_Bean>(this) {
                    @Override
                    protected void Success(final Talent_Pool_Details_Info_Bean talent_pool_details_info_bean) {
                        if (talent_pool_details_info_bean.getResultStatu().equals("true")) {
                            name.setText("名字:" + talent_pool_details_info_bean.getNickname());
                            ImageHelper.obtain().load(new ImgC<>(Talent_Pool_Details_Activity.this, talent_pool_details_info_bean.getAvatar(), My_img));
                            address.setText("地址:" + talent_pool_details_info_bean.getAddress());
                            age.setText("年龄:" + talent_pool_details_info_bean.getAge());
                            classname.setText("所属班级:" + talent_pool_details_info_bean.getClassTitle());
                            phone.setText("电话:" + talent_pool_details_info_bean.getPhone());
                            // The status picks the button state. The first case invites an
                            // application, "0" shows a waiting message and disables clicks, "1"
                            // reveals phone and address and removes the button, and "2" shows a
                            // refusal and disables clicks. Any other value leaves the button and
                            // isInt as they were.
                            if (talent_pool_details_info_bean.getStatus().equals("")) {
                                isInt = 1;
                                shenqing.setText("点击申请查看学员联系方式");
                            } else if (talent_pool_details_info_bean.getStatus().equals("0")) {
                                shenqing.setText("已申请，等待结果");
                                shenqing.setClickable(false);
                                isInt = 1;
                            } else if (talent_pool_details_info_bean.getStatus().equals("1")) {
                                // This is the only place phone and address become visible. Their
                                // text was already set a few lines above.
                                phone.setVisibility(View.VISIBLE);
                                address.setVisibility(View.VISIBLE);
                                shenqing.setVisibility(View.GONE);
                                isInt = 1;
                            } else if (talent_pool_details_info_bean.getStatus().equals("2")) {
                                shenqing.setText("已拒绝申请查看");
                                shenqing.setClickable(false);
                                isInt = 1;
                            }
                        } else {
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }

}
