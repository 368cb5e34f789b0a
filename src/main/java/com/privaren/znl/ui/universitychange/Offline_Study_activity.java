/*
 * Shows the offline-study courses for one specialization, whose id arrives as the "id" intent
 * extra, in a two-column pull-to-refresh grid. onCreate sets up the toolbar, title logo and list,
 * then calls getlist(1), and a pull-to-refresh calls getlist(1) again. getlist posts the id to
 * un/xxcourse. On a "true" status it fills the shared data list that the adapter holds, creating
 * the adapter on the first success and only notifying it after that.
 */
package com.privaren.znl.ui.universitychange;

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
import com.privaren.znl.adapter.other.Offline_study_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Offline_study_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/*
线下学习
* */
public class Offline_Study_activity extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView offline_study_recycler;
    private int pos=1;
    private Offline_study_Adapter online_study_class_adapter;
    /**
     * Specialization id, read once in onCreate. It is sent as the specId request parameter and
     * also passed to the adapter, and it stays null if the intent lacks the extra.
     */
    private String id;
    /**
     * Backing list shared by reference with the adapter, so getlist changes it in place rather
     * than replacing it. Assigning a new list would leave the adapter showing the old rows.
     */
    private List<Offline_study_Bean.ListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_study_activity);
        // Read before initView and getlist(1) because the first request already sends it.
        id= getIntent().getStringExtra("id");
        initView();
        getlist(1);

    }

    private void initView(){
        data = new ArrayList<>();

        app_title_img = ((ImageView) this.findViewById(R.id.app_title_img));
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
        app_title.setText("线下学习");
        // Falls back to an empty MainModelBean when nothing is cached under "TitleInfo", so
        // getOfficeLogo below is always called on a non-null object.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject==null){
            asObject=new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC(this, asObject.getOfficeLogo(), app_title_img));
        offline_study_recycler = findViewById(R.id.offline_study_recycler);
        offline_study_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // un/xxcourse returns the whole list in one response, so there is no next page to load.
        offline_study_recycler.setLoadingMoreEnabled(false);
        offline_study_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos=1;
                getlist(1);
            }

            @Override
            public void onLoadMore() {
                getlist(2);
            }
        });
    }

    /**
     * t selects how the reply is merged: 1 replaces the list and stops the refresh indicator, and
     * any other value appends and stops the load-more indicator. The list only changes inside
     * Success, after the reply arrives.
     */
    public void getlist(int t){
        NetWorkHelper.obtain().url("un/xxcourse",this)
                .params("specId",id)
                .PostCall(new DialogGsonCallback<Offline_study_Bean>(this) {
                    @Override
                    protected void Success(Offline_study_Bean offline_study_bean) {
                        // Any status string other than "true" leaves the current rows untouched
                        // and shows the failure toast.
                        if (offline_study_bean.getResultStatu().equals("true")){
                            if (t==1){
                                data.clear();
                                data.addAll(offline_study_bean.getList());
                               offline_study_recycler.refreshComplete();
                            }else{
                                data.addAll(offline_study_bean.getList());
                                offline_study_recycler.loadMoreComplete();
                                pos++;
                            }

                            // The adapter is built on the first successful reply with the
                            // already-filled list. Later replies only notify it, because it still
                            // references the same data object.
                            if (online_study_class_adapter!=null){
                                online_study_class_adapter.notifyDataSetChanged();
                            }else{
                                online_study_class_adapter =new Offline_study_Adapter(Offline_Study_activity.this,id,data);
                                offline_study_recycler.setAdapter(online_study_class_adapter);
                            }
                        }else{
                            offline_study_recycler.refreshComplete();
                            XToast.error("获取失败",3000).show();
                        }
                    }
                });
    }
}
