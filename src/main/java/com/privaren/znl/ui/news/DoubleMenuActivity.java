/*
 * Screen for a menu category given by the "id" extra: onCreate creates a NewsPresenter with this
 * activity as its NewsView, binds the views, then requests the child categories of that id and
 * hands the presenter a VideoNews model built with an empty id. getRecycleView exposes the bound
 * XRecyclerView through the NewsView interface.
 */
package com.privaren.znl.ui.news;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainIndexBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;

public class DoubleMenuActivity extends BaseActivity implements NewsMVP.NewsView {
    private String id ;
    private NewsPresenter presenter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private ImageView double_menu_image1;
    private ImageView double_menu_image2;
    private XRecyclerView double_menu_recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_menu);
        id = getIntent().getStringExtra("id");
        // The presenter is created before initView, but the model is only given in initData, after
        // initView, so getRecycleView already returns the bound list by then.
        presenter=new NewsPresenter(this);
        initView();
        initData();
    }

    private void initData() {
        // Posts the login id from the inherited loginInfobean and this category id to fetch its
        // child categories.
        NetWorkHelper.obtain().url("cms/category/getChildCategoryByParentId",this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PostCall(new DialogGsonCallback<MainIndexBean>(null) {
                    @Override
                    protected void Success(MainIndexBean maintab_bean) {

                    }
                });
        presenter.setNewsModel(new VideoNews(this,""));
    }

    private void initView() {
        app_title_img = (ImageView) findViewById( R.id.app_title_img ) ;
        app_title = (TextView) findViewById( R.id.app_title );
        Myuniversity_myavter = (RoundedImageView) findViewById( R.id.Myuniversity_myavter );
        app_img = (ImageView) findViewById( R.id.app_img );
        app_toolbar = (Toolbar) findViewById( R.id.app_toolbar );
        appbar = (AppBarLayout) findViewById( R.id.appbar );
        double_menu_image1 = (ImageView) findViewById( R.id.double_menu_image1 );
        double_menu_image2 = (ImageView) findViewById( R.id.double_menu_image2 );
        double_menu_recycle = (XRecyclerView) findViewById( R.id.double_menu_recycle );
        double_menu_recycle.setLayoutManager(new MLayoutManager(this,1,false));
        // Both paging gestures are turned off, so the list does not start a refresh or load-more
        // by pulling.
        double_menu_recycle.setLoadingMoreEnabled(false);
        double_menu_recycle.setPullRefreshEnabled(false);
    }

    @Override
    public XRecyclerView getRecycleView() {
        return double_menu_recycle;
    }
}
