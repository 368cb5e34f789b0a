/*
 * Home screen of the farmers' online university: it shows a banner carousel, a grid of up to 12
 * talent entries and a set of entry buttons whose access depends on a sign-up flag. The flag
 * `isSignup` is shared state: `onCreate` seeds it from the `XCache` key "isSignup", `getdata`
 * overwrites it from the server, and `onClick` reads it to allow or refuse navigation. `onCreate`
 * builds the views and loads the talent grid once. `onResume` runs after `onCreate` and on every
 * return to the screen, and it calls `getdata`, so the banner and sign-up state refresh each time
 * the user comes back, for example after signing up.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_HonorAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_home_banner_bean;
import com.privaren.znl.bean.Talent_Pool_List_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.myuniversity.Myuniversity_Banner_Details;
import com.privaren.znl.ui.university.DiscussActivity;
import com.privaren.znl.ui.university.UniversityClassificationActivity;
import com.privaren.znl.ui.university.UniversityPersonActivity;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.banner.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One `onClick` in this class serves every button registered with `setOnClickListener(this)` in
 * `initView`, switching on the view id.
 */
public class PeasantUniversity_HomeActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView Myuniversity_myavter;
    private AppBarLayout appbar;
    private ImageView img;
    private TextView textaa,app_title;
    private MyGridView myuniversity_gridview;
    private LinearLayout myuniversity_honor_more;
    private Banner myuniversity_banner;
    private ImageView online_study,offline_study,want_text,Discussion_area;
    private ImageView app_img;
    private LinearLayout talent_pool_lin;
    private ImageView sign_up;
    private ImageView live_time;
    /**
     * Backs the talent grid adapter and its item-click listener, so a grid position indexes
     * straight into this list to find the entry id; it holds at most 12 items.
     */
    private List<Talent_Pool_List_Bean.TalentedListBean> Talentpoollist;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    /**
     * Only "1" counts as signed up for the `sign_up` icon and button, but the feature gates in
     * `onClick` refuse only the exact value "0", so any other non-empty value passes those gates.
     */
    private String isSignup = "0";//0没报名 1已报名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peasantuniversity_home);
        initView();
        // The cache returns null when nothing was ever stored under "isSignup", which the next
        // check turns into "0".
        isSignup = XCache.get(this).getAsString("isSignup");
        if(isSignup==null){
            isSignup = "0";
        }
        // Sets the icon from the cached value at once, so the right icon shows before `getdata` in
        // `onResume` gets the server's answer.
        if(!TextUtils.isEmpty(isSignup) && isSignup.equals("1")){
            sign_up.setImageResource(R.mipmap.school_records);
        }else{
            sign_up.setImageResource(R.mipmap.university_sign_up);
        }
        // The talent grid loads once per creation, while the banner and flag reload in `onResume`.
        getList();
    }
    private void initView() {
        Talentpoollist=new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        // The avatar stays hidden, although its image is still loaded further down.
        Myuniversity_myavter.setVisibility(View.GONE);
        Myuniversity_myavter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        app_title.setText("高素质农民网大");

        // "TitleInfo" may be missing from the cache, and an empty bean is used then so
        // `getOfficeLogo()` is called on a real object.
        MainModelBean bean= (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if(bean==null)bean=new MainModelBean();

        ImageHelper.obtain().load(new ImgC<>(this,bean.getOfficeLogo(),app_title_img));
        // `loginInfobean` is inherited from `BaseActivity`.
        ImageHelper.obtain().load(new ImgC<>(this,loginInfobean.getAvatar(),Myuniversity_myavter));

        textaa = (TextView) findViewById(R.id.textaa);
        myuniversity_honor_more = (LinearLayout) findViewById(R.id.myuniversity_honor_more);
        myuniversity_gridview = (MyGridView) findViewById(R.id.myuniversity_gridview);
        myuniversity_banner = (Banner) findViewById(R.id.myuniversity_banner);
        online_study = (ImageView) findViewById(R.id.online_study);
        offline_study = (ImageView) findViewById(R.id.offline_study);
        want_text = (ImageView) findViewById(R.id.want_text);
        Discussion_area = (ImageView) findViewById(R.id.Discussion_area);
        online_study.setOnClickListener(this);
        offline_study.setOnClickListener(this);
        want_text.setOnClickListener(this);
        Discussion_area.setOnClickListener(this);
        myuniversity_honor_more.setOnClickListener(this);
        app_img= (ImageView) findViewById(R.id.app_img);
        talent_pool_lin = (LinearLayout) findViewById(R.id.talent_pool_lin);
        sign_up = (ImageView) findViewById(R.id.sign_up);
        sign_up.setOnClickListener(this);
        live_time = (ImageView) findViewById(R.id.live_time);
        live_time.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);

    }

    /**
     * Posts the login id, and on a "true" result collects the image URLs in the same order as
     * `getHomeImagesList()`, so a banner position maps back to the list entry at that index.
     */
    public void getdata() {
        NetWorkHelper.obtain().url("un/getHomeImages", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Myuniversity_home_banner_bean>(null) {

                    // Holds the latest response so the banner click listener reads the same list
                    // the banner images were built from.
                    private Myuniversity_home_banner_bean myuniversity_home_banner_bean1;

                    @Override
                    protected void Success(final Myuniversity_home_banner_bean myuniversity_home_banner_bean) {
                        if (myuniversity_home_banner_bean.getResultStatu().equals("true")) {
                            List<String> las= new ArrayList<>();
                            for (int i = 0; i < myuniversity_home_banner_bean.getHomeImagesList().size(); i++) {
                                las.add(myuniversity_home_banner_bean.getHomeImagesList().get(i).getImage());
                            }
                            myuniversity_home_banner_bean1 = myuniversity_home_banner_bean;
                            // `start()` is called after the images and loader are set, because it
                            // begins display with what is configured at that moment.
                            myuniversity_banner.setImages(las)
                                    .setImageLoader(new GlideImageLoader())
                                    .start();
                            myuniversity_banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent = new Intent(PeasantUniversity_HomeActivity.this, Myuniversity_Banner_Details.class);
                                    intent.putExtra("title", myuniversity_home_banner_bean1.getHomeImagesList().get(position).getTitle());
                                    // The detail screen's "url" extra is filled from the entry's
                                    // `getDescripiton()` value.
                                    intent.putExtra("url", myuniversity_home_banner_bean1.getHomeImagesList().get(position).getDescripiton());
                                    startActivity(intent);
                                }
                            });
                            // The server status replaces the cached flag in memory, but the cache
                            // is written only when it is "1". A "0" from the server therefore
                            // leaves an older cached "1" in place for the next `onCreate`.
                            isSignup = myuniversity_home_banner_bean.getStatu();
                            if(isSignup.equals("1")){
                                XCache.get(PeasantUniversity_HomeActivity.this).put("isSignup","1");
                                sign_up.setImageResource(R.mipmap.school_records);
                            }else{
                                sign_up.setImageResource(R.mipmap.university_sign_up);
                            }
                        } else
                            XToast.error("获取失败", 3000).show();
                    }
                });
    }
    //获取列表
    public void getList() {
        // Requests the talent list with an empty `classId`, unlike the per-class screen, which
        // sends a class id.
        NetWorkHelper.obtain().url("un/getUnTalented", this)
                .params("classId", "")
                .PostCall(new DialogGsonCallback<Talent_Pool_List_Bean>(null) {

                    @Override
                    protected void Success(final Talent_Pool_List_Bean talent_pool_list_bean) {
                        if (talent_pool_list_bean.getResultStatu().equals("true")) {
                            // Clearing first means each response replaces the grid contents rather
                            // than adding to them.
                            Talentpoollist.clear();
                            // Caps the grid at 12 entries. If 20 come back, `subList(0, 12)` takes
                            // indices 0 to 11, and `addAll` copies them into the list.
                            if (talent_pool_list_bean.getTalentedList().size() > 12) {
                                Talentpoollist.addAll(talent_pool_list_bean.getTalentedList().subList(0, 12));
                            } else {
                                Talentpoollist.addAll(talent_pool_list_bean.getTalentedList());
                            }
                            // The whole talent section is hidden when the list ends up empty.
                            if (Talentpoollist.size() > 0) {
                                talent_pool_lin.setVisibility(View.VISIBLE);
                            } else {
                                talent_pool_lin.setVisibility(View.GONE);
                            }
                            // A new adapter is created on each successful response, wrapping the
                            // shared list.
                            MyUniversity_HonorAdapter myUniversityHonorAdapter=new MyUniversity_HonorAdapter(PeasantUniversity_HomeActivity.this,Talentpoollist);
                            myuniversity_gridview.setAdapter(myUniversityHonorAdapter);
                            myuniversity_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(PeasantUniversity_HomeActivity.this, Talent_Pool_Details_Activity.class);
                                    // The position `i` indexes `Talentpoollist`, which matches the
                                    // adapter's order because both use the same list.
                                    intent.putExtra("id",Talentpoollist.get(i).getId());
                                    startActivity(intent);
                                }
                            });
                        } else
                            XToast.error("获取失败", 3000).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // `TextUtils.isEmpty` is true for both null and "", so after this check the `equals` calls
        // below have a non-null receiver.
        if(TextUtils.isEmpty(isSignup)) {
            isSignup="0";
        }
        switch (view.getId()) {
            case R.id.online_study:

                // Online study, offline study, the test entry and the discussion area all share
                // this gate: the value "0" shows a sign-up-first toast and returns before
                // navigating.
                if(isSignup.equals("0")){
                    XToast.error("请先报名").show();
                    return;
                }
                startActivity(new Intent(PeasantUniversity_HomeActivity.this, Online_Study_Activity.class));

                break;
            case R.id.offline_study:
                if(isSignup.equals("0")){
                    XToast.error("请先报名").show();
                    return;
                }
                startActivity(new Intent(PeasantUniversity_HomeActivity.this, Offline_Study_Start_Activity.class));

                break;
            case R.id.want_text:
                if(isSignup.equals("0")){
                    XToast.error("请先报名").show();
                    return;
                }
                startActivity(new Intent(PeasantUniversity_HomeActivity.this, UniversityClassificationActivity.class));

                break;
            case R.id.Discussion_area:

                if(isSignup.equals("0")){
                    XToast.error("请先报名").show();
                    return;
                }
                Intent intent = new Intent(PeasantUniversity_HomeActivity.this, DiscussActivity.class);
                // Opens the discussion screen with an empty "tags" extra.
                intent.putExtra("tags","");
                startActivity(intent);

                break;
            case R.id.myuniversity_honor_more:
                // The "more" link is not gated by sign-up.
                startActivity(new Intent(PeasantUniversity_HomeActivity.this, Talent_Class_Activity.class));
                break;
            case R.id.sign_up:
                // The same button opens the personal university page when the flag is "1", and the
                // sign-up form for any other value.
                if(isSignup.equals("1")){//1已报名
                    startActivity(new Intent(PeasantUniversity_HomeActivity.this, UniversityPersonActivity.class));
                }else{
                    //去报名
                    startActivity(new Intent(PeasantUniversity_HomeActivity.this, University_Sign_Up_Activity.class));
                }
                break;
            case R.id.live_time:
                // Live sessions only show a toast and never navigate.
                XToast.error("正在建设中...").show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the banner and sign-up status on every resume, as described above.
        getdata();
    }
}
