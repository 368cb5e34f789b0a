/*
 * Shows a paged, two-column list of classes that pulls eight entries per request, supporting
 * pull-to-refresh and load-more. `pos` is shared state holding the next page number to request.
 * The `getlist` flag only decides whether to replace the list (1) or append to it (any other
 * value), while the page sent always comes from `pos`. The adapter is created on the first
 * successful response and only notified afterwards, because it wraps the same `data` list.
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
import com.privaren.znl.adapter.other.Talent_Class_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Talent_Class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Talent_Class_Activity extends BaseActivity {
    
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img, app_title_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private XRecyclerView XRecycler;
    private Toolbar app_toolbar;
    private Talent_Class_Adapter talent_class_adapter;
    private List<Talent_Class_Bean.ClassListBean> data;
    /**
     * Next page to request. It starts at 1 and grows by one after each successful response,
     * whether refresh or load-more.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_class_activity);
        initView();
        getlist(1);
    }

    private void initView() {
        data = new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        app_title.setText("新型职业农民人才市场");

        MainModelBean bean= (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if(bean==null)bean=new MainModelBean();

        ImageHelper.obtain().load(new ImgC<>(this,bean.getOfficeLogo(),app_title_img));

        XRecycler = (XRecyclerView) findViewById(R.id.XRecycler);
        XRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        XRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // `pos` must be reset before calling `getlist`, because `getlist` reads it when
                // building the `pageNum` parameter.
                pos = 1;
                getlist(1);

            }

            @Override
            public void onLoadMore() {
                // The 2 only selects append mode; the page number comes from `pos`.
                getlist(2);
                Log.i("sadasda",pos+"");
            }
        });

    }

    //获取列表
    public void getlist(final int i) {
        // Trace: the first load sends pageNum 1, and success makes `pos` 2; load-more then sends
        // 2, and success makes `pos` 3. A failed response leaves `pos` unchanged, so the next
        // attempt asks for the same page again.
        NetWorkHelper.obtain().url("un/getLearnClass", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", pos + "")
                .params("pageSize", "8")
                .PostCall(new DialogGsonCallback<Talent_Class_Bean>(this) {
                    @Override
                    protected void Success( final Talent_Class_Bean talent_class_bean) {
                        if (talent_class_bean.getResultStatu().equals("true")) {
                            // A refresh clears `data` before adding the new page, while load-more
                            // keeps the earlier pages and adds the new one after them.
                            if (i == 1) {
                                data.clear();
                                data.addAll(talent_class_bean.getClassList());
                                XRecycler.refreshComplete();
                                pos++;
                            }else{
                                data.addAll(talent_class_bean.getClassList());
                                XRecycler.loadMoreComplete();
                                pos++;
                            }
                            // The adapter holds the `data` list itself, so notifying it is enough
                            // after the list changes. The third constructor argument, 1, is passed
                            // through unchanged.
                            if(talent_class_adapter!=null){
                                talent_class_adapter.notifyDataSetChanged();
                            }else{
                                talent_class_adapter=new Talent_Class_Adapter(Talent_Class_Activity.this,data,1);
                                XRecycler.setAdapter(talent_class_adapter);
                            }
                        } else {
                            XToast.error("获取失败", 3000).show();
                            // Ends whichever spinner the request started, so the list does not
                            // stay stuck in a refreshing or loading state after a failure.
                            if (i == 1) XRecycler.refreshComplete(); else XRecycler.loadMoreComplete();
                        }
                    }
                });
    }
    
}
