/*
 * Shows the signed-in user's bond balance screen: a green toolbar, the user's avatar, a balance
 * text and a two-page pager switched by a segment control. onCreate binds the views, loads the
 * avatar, builds the pager and asks BondMyTotal.ashx for the total. The top-up icon opens a
 * recharge activity, and the balance is reloaded when that activity returns the agreed result. The
 * toolbar image opens a transfer dialog that posts to BondShift.ashx. The segment control and the
 * pager keep each other in step, with columnSelectIndex holding the current page.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.CommonFragmentAdapter;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.shop.CircleImageView;
import com.privaren.znl.view.shop.SegmentControl;
import com.youth.xframe.widget.XToast;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Reads loginInfobean for the login id and avatar URL, and reports errors and messages through
 * XToast.
 */
public class A4NonglBondActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView Myuniversity_myavter;//头像
    private ImageView app_title_img, app_img;
    private Toolbar app_toolbar;
    private TextView app_title;
    private AppBarLayout appbar;
    private TextView titleTV;//标题
    private CircleImageView avatarCIV;//首页头像
    private TextView bondTV;//我的农乐币

    /**
     * Page index: 0 is the top-up fragment and 1 is the cost fragment, as added in initFragment.
     */
    private int columnSelectIndex = 0;//记录选中栏目
    private SegmentControl segmentControl;
    private ViewPager mViewPager;

    private ArrayList<Fragment> fragments;
    private ArrayList<String> minesList;

    private String title;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4_nongl_bond_lv);
        activity = this;
        // The text comes from the launching intent's "title" extra and is copied into the toolbar
        // title inside initView, so it must be read before that call.
        title = getIntent().getStringExtra("title");
        // Must run before the image config is built, since avatarCIV is only assigned inside
        // initView.
        initView();
        ImgC imgConfig = ImgC.New(this);
        // The avatar URL is stored encoded and is decoded before it is loaded into the circular
        // avatar view.
        imgConfig.setUrl(URLDecoder.decode(loginInfobean.getAvatar()));
        imgConfig.setImageView(avatarCIV);
        ImageHelper.obtain().load(imgConfig);

        minesList = new ArrayList<>();
        minesList.add("all");
        minesList.add("mine");
        mViewPager.setCurrentItem(columnSelectIndex);
        fragments = new ArrayList<>();
        // Runs after the fragments list exists, because initFragment clears it and refills it.
        initFragment();
        getBondMyTotal();
    }

    /**
     * 初始化控件信息
     */
    private void initView() {
        findViewById(R.id.topup_iv).setOnClickListener(this);
        app_title_img = (ImageView)findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = (RoundedImageView)findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_img.setOnClickListener(this);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // This colour replaces the black background resource set a few lines above, because the
        // later call wins.
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));//修改颜色
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarCIV = (CircleImageView) findViewById(R.id.avatar_civ);
        bondTV = (TextView) findViewById(R.id.bond_tv);
        segmentControl = (SegmentControl) findViewById(R.id.segment_control);
        // mViewPager is assigned below, but it is only read when a segment is clicked, and by then
        // it is set.
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {

            @Override
            public void onSegmentControlClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.app_img:
                givenPtsDlg();
                break;
            case R.id.topup_iv:
                Intent intent = new Intent(activity, A4NonglBondActivitiesActivity.class);
                intent.putExtra("title","充 值");
                // Request code 200 is the one onActivityResult checks for.
                startActivityForResult(intent,200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 200 together with result code 105 refreshes the screen; any other result,
        // such as a cancelled recharge, leaves the shown balance unchanged.
        if(requestCode == 200 && resultCode == 105){
            getBondMyTotal();
            // Both controls go back to page 0, the top-up list, so the view that reflects the new
            // recharge is shown.
            segmentControl.setCurrentIndex(0);
            mViewPager.setCurrentItem(0);
        }

    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        fragments.clear();
        // The order of adding sets the page indices: top-up is 0 and cost is 1, which match the
        // segment indices the click listener passes to the pager.
        BondTopupFragment mOrderActivitiesFragment = new BondTopupFragment();
        fragments.add(mOrderActivitiesFragment);
        BondCostFragment mMyActivitiesFragment = new BondCostFragment();
        fragments.add(mMyActivitiesFragment);

        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs when the user swipes, so the segment highlight follows the visible page.
            columnSelectIndex = position;
            segmentControl.setCurrentIndex(position);
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * 获得我的农乐币总数
     */
    private void getBondMyTotal(){
        // With no login info no request is made, and bondTV keeps the text the layout gives it.
        if (loginInfobean != null) {
            String version;
            // The app's version name is sent as "ver". If the package lookup fails, "0" is sent
            // instead.
            try{ version= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;}catch (PackageManager.NameNotFoundException e){
                Log.e("版本名称获取异常",e.getMessage());
                version = "0";
            }
            NetWorkHelper.obtain().url("BondMyTotal.ashx",this)
                    .params("ver",version)
                    .params("login_id",loginInfobean.getLoginId())
                    .PostCall(new GsonShopCallback<String>(this){

                        @Override
                        protected void Success(String result, String str) {
                            // The server's string is shown exactly as it arrives, as the balance
                            // text.
                            bondTV.setText(str);
                        }
                    });
        }
    }

    @Override
	public void onDestroy() {
		// Only defers to the base class; no request or dialog is cancelled here.
		super.onDestroy();
	}

    /***************************************************农乐币转让***********************************************************/
    /**
     * 转账对话框
     */
    private void givenPtsDlg(){
        // The dialog view is inflated fresh on each call, so all three fields start empty every
        // time the dialog opens.
        LinearLayout mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.a4nong_given_pts_dlg, null);
        final EditText toUserEDT = (EditText) mainLayout.findViewById(R.id.to_user_edt);
        final EditText toPtsEDT = (EditText) mainLayout.findViewById(R.id.to_pts_edt);
        final EditText toPassEDT = (EditText) mainLayout.findViewById(R.id.to_password_edt);
        final Dialog aDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("农乐币赠送").setView(mainLayout)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String user = toUserEDT.getText().toString();
                        // The fields are checked in order: recipient, then amount, then password.
                        // The first empty one shows its error and ends the click without sending
                        // anything. Only emptiness is checked, so the amount goes out exactly as
                        // typed.
                        if(user==null||"".equals(user)){
                            XToast.error("您没有输入被赠送人账号").show();
                            dialog.dismiss();
                            return;
                        }
                        String pts = toPtsEDT.getText().toString();
                        if(pts==null||"".equals(pts)){
                            XToast.error("您没有输入赠送农乐币数量").show();
                            dialog.dismiss();
                            return;
                        }
                        String pass = toPassEDT.getText().toString();
                        if(pass==null||"".equals(pass)){
                            XToast.error("您没有输入支付密码").show();
                            dialog.dismiss();
                            return;
                        }
                        givenPts(user,pts,pass);
                    }
                }).create();
        // Clears the window's default background, so only what the inflated layout and the dialog
        // theme draw is visible.
        aDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        aDialog.show();
    }

    /**
     * 赠送农乐币
     */
    private void givenPts(String toUser,String toPts,String toPass){
        // Sends the sender's login id, the recipient, the amount and the payment password as the
        // fields login_id, to_user, bond_nums and pay_code.
        NetWorkHelper.obtain().url("BondShift.ashx",this)
                .params("login_id",loginInfobean.getLoginId())
                .params("to_user",toUser)
                .params("bond_nums",toPts)
                .params("pay_code",toPass)
                .PostCall(new GsonShopCallback<RequestResult>(this){
                    @Override
                    protected void Success(RequestResult result, String str) {
                        // Whatever message the server returns is shown. The balance is not
                        // reloaded here, so bondTV shows the old total until getBondMyTotal runs
                        // again.
                        XToast.error(result.getMsg()).show();
                    }
                });
    }


}
