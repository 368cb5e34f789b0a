/*
 * Shows the result page of a finished group buy. The activity reads a tuan_id extra, loads a web
 * page for that id into the MyWebView, and also posts the id to NongzTuanShareInfo.ashx. The share
 * button starts hidden and appears only when that request returns data. The title and image from
 * that data fill the fields that onClick later packs into a ShareBean for ShareBottomDialog, so
 * title and imgUrl are shared between the network callback and the click handler.
 */
package com.privaren.znl.ui.shop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.TuanInfo;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyWebView;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;

public class A1BuyTeamBuySuccessActivity extends BaseActivity implements View.OnClickListener{
    private A1BuyTeamBuySuccessActivity activity;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private MyWebView contentWV;
    private String tuanId;
    private Button shareResultBTN;
    private String title;
    private String desc;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_team_buy_zt_success);
        activity=this;
        tuanId = getIntent().getStringExtra("tuan_id");
        app_title_img =findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar =  findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Overrides the black background resource set a few lines above; the later call decides
        // the toolbar color.
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentWV = activity.findViewById(R.id.content_wv);
        shareResultBTN = activity.findViewById(R.id.share_result_btn);
        shareResultBTN.setOnClickListener(this);
        // Kept hidden until getTuanInfo's callback reports data, so title and imgUrl are filled
        // before the button can be tapped.
        shareResultBTN.setVisibility(View.GONE);
        // Starts the share-info request; loadUrl below does not wait for it.
        getTuanInfo(tuanId);
        contentWV.loadUrl("http://www.shop-host.example/Mobile/TuanView.php?tuan_id="+tuanId);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.share_result_btn){
            // title is only assigned in getTuanInfo's Success, always with a fixed prefix, so once
            // the button is visible this branch builds the share; the else branch opens
            // LoginActivity.
            if(!"".equals(title)){
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(title);
                // The shared link points to TuanView1.php, while the WebView shows TuanView.php.
                shareBean.setArticleUrl("http://www.shop-host.example/Mobile/TuanView1.php?tuan_id="+tuanId);
                shareBean.setImgUrl(imgUrl);
                shareBean.setContent(desc);
                new ShareBottomDialog(activity, shareBean).show();
            }else{
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, LoginActivity.class));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Posts the current login id and the group id. A null result keeps the share button hidden. A
     * non-null one sets title to a fixed phrase followed by the item title, stores the image URL
     * and reveals the button.
     */
    private void getTuanInfo(String tId){
        NetWorkHelper.obtain().url("NongzTuanShareInfo.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("tuan_id",tId)
                .PostCall(new GsonShopCallback<TuanInfo>(this) {
                    @Override
                    protected void Success(TuanInfo data, String notice) {
                        if(data!=null){
                            title = "终于“拼”到了" + data.getTitle();
                            imgUrl = data.getImg();
                            shareResultBTN.setVisibility(View.VISIBLE);
                        }else{
                            shareResultBTN.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
