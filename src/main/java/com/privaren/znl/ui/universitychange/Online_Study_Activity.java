/*
 * Lists the specializations available for online study in a two-column grid with pull-to-refresh
 * and load-more paging. onCreate builds the views and requests the first page. The refresh
 * listener resets pos and calls getlist(1), and load-more calls getlist(2). getlist posts the
 * login id, a pageNum taken from pos and a fixed pageSize of 8 to un/findSpecializedList, then
 * replaces or extends the shared data list and updates the adapter.
 */
package com.privaren.znl.ui.universitychange;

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
import com.privaren.znl.adapter.other.Online_study_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Online_Study_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/*
线上学习
* */
public class Online_Study_Activity  extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView online_study_recycler;
    /**
     * Rows shown by the adapter; this instance is handed to the adapter once and then mutated,
     * never reassigned.
     */
    private List<Online_Study_Bean.MapBean.DataBean> data;
    private Online_study_Adapter online_study_adapter;
    /**
     * Next page number to request. It starts at 1 and advances only after a successful reply, so a
     * failed request is retried with the same page number on the next scroll.
     */
    private int pos=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_study_activty);
        initView();
        getlist(1);
    }

    private void initView(){
        data = new ArrayList<>();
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
        online_study_recycler = findViewById(R.id.online_study_recycler);
        online_study_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        online_study_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the request because getlist reads pos when building its parameters.
                // For example, after pages 1 and 2 have loaded pos is 3, and without the reset a
                // refresh would fetch page 3 and clear the list down to just that page.
                pos=1;
                getlist(1);
            }

            @Override
            public void onLoadMore() {
                getlist(2);
                Log.i("sadasda",""+pos);
            }
        });
    }


    /**
     * Worked example: onCreate sends pageNum=1, and success clears and fills data and sets pos to
     * 2. The first load-more then sends pageNum=2, appends, and sets pos to 3. pos is read when
     * the parameters are built, while the list only changes once Success runs.
     */
    public void getlist(int t){
        NetWorkHelper.obtain().url("un/findSpecializedList",this)
                .params("loginId",loginInfobean.getLoginId())
                .params("pageNum",""+pos)
                .params("pageSize","8")
                 .PostCall(new DialogGsonCallback<Online_Study_Bean>(this) {
                    @Override
                    protected void Success(Online_Study_Bean online_study_bean) {
                        if (online_study_bean.getResultStatu().equals("true")){
                            // Both branches advance pos; they differ only in clearing the list
                            // first and in which XRecyclerView indicator they stop.
                            if (t==1){
                                data.clear();
                                data.addAll(online_study_bean.getMap().getData());
                                online_study_recycler.refreshComplete();
                                pos++;
                            }else{
                                data.addAll(online_study_bean.getMap().getData());
                                online_study_recycler.loadMoreComplete();
                                pos++;
                            }

                            if (online_study_adapter!=null){
                                online_study_adapter.notifyDataSetChanged();
                            }else{
                                online_study_adapter =new Online_study_Adapter(Online_Study_Activity.this,data,1);
                                online_study_recycler.setAdapter(online_study_adapter);
                            }
                        }else{
                            // Stops whichever indicator this request started, so the list is not
                            // left spinning after a failed status; pos and data stay as they were.
                            if (t==1) online_study_recycler.refreshComplete(); else online_study_recycler.loadMoreComplete();
                            XToast.error("获取失败",3000).show();
                        }
                    }
                });
    }
}
