/*
 * Shows the user's course records as a paged list with pull-to-refresh and load-more, five records
 * per request. pos is the page number shared by the loading listener and getdata. Refresh sets it
 * to 1 and replaces the list, load-more raises it first and appends, and a failed load-more steps
 * it back. Tapping a record whose status isn't "0" opens its content screen with its id and course
 * length.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_Cours_Learn_Adapter;
import com.privaren.znl.adapter.recycle.MultiItemTypeAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyUniversity_Cours_learn_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Learning_Records extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private XRecyclerView learn_Xrecycler;
    private MyUniversity_Cours_Learn_Adapter myUniversity_cours_learn_adapter;
    private List<MyUniversity_Cours_learn_Bean.List3Bean> list_details;
    /**
     * Page to request next; starts at 1 for the first load.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myuniversity_learning);

        initView();

        // Mode 1 clears list_details before filling it.
        getdata(1);

    }

    private void initView() {
        list_details = new ArrayList<>();

        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_title.setText("学习记录");

        MainModelBean modelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (modelBean == null) modelBean = new MainModelBean();
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Learning_Records.this, modelBean.getOfficeLogo(), app_title_img));

        learn_Xrecycler = findViewById(R.id.learn_Xrecycler);

        learn_Xrecycler.setLayoutManager(new LinearLayoutManager(this));
        learn_Xrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos = 1;
                getdata(1);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so the page asked for follows the last one loaded;
                // getdata undoes this if the request fails.
                pos++;
                getdata(2);
            }
        });
    }

    /**
     * loadType 1 means replace and 2 means append. The adapter and its click listener are made on
     * the first success; later calls only notify it.
     */
    public void getdata(final int loadType) {
        NetWorkHelper.obtain().url("un/gotoMyCourses", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageSize", "5")
                .params("pageNum", pos + "")
                .PostCall(new DialogGsonCallback<MyUniversity_Cours_learn_Bean>(MyUniversity_Learning_Records.this) {
                    @Override
                    protected void Success(MyUniversity_Cours_learn_Bean myUniversity_cours_learn_bean) {
                        if (loadType == 1) {
                            // The list is cleared before the status is checked. A failed refresh
                            // therefore also empties the list, and the failure branch then shows
                            // that empty list.
                            list_details.clear();
                        }

                        if (myUniversity_cours_learn_bean.getResultStatu().equals("true")) {
                            // An empty page adds nothing and leaves the list as it was.
                            if (!myUniversity_cours_learn_bean.getRecordList().isEmpty() && (myUniversity_cours_learn_bean.getResultStatu()) != null) {
                                list_details.addAll(myUniversity_cours_learn_bean.getRecordList());
                            }

                            if (myUniversity_cours_learn_adapter != null) {
                                myUniversity_cours_learn_adapter.notifyDataSetChanged();
                                // Both completion calls are made because this same path serves
                                // refresh and load-more.
                                learn_Xrecycler.refreshComplete();
                                learn_Xrecycler.loadMoreComplete();
                            } else {
                                myUniversity_cours_learn_adapter = new MyUniversity_Cours_Learn_Adapter(MyUniversity_Learning_Records.this, list_details);
                                learn_Xrecycler.setAdapter(myUniversity_cours_learn_adapter);

                                myUniversity_cours_learn_adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        // position counts the XRecyclerView header
                                        if (!list_details.get(position - 1).getRecordStatus().equals("0")) {
                                            // Records with status "0" are ignored. Others open the
                                            // content screen keyed by id, with the course length
                                            // under "timeaa".
                                            Intent intent = new Intent(MyUniversity_Learning_Records.this, MyUniversity_Cours_Details_Content.class);
                                            intent.putExtra("id", list_details.get(position - 1).getId());
                                            intent.putExtra("timeaa", list_details.get(position - 1).getCourseLength());
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                            }
                        } else {
                            if (loadType == 2) {
                                // Rolls back the raise made in onLoadMore. Example: a request for
                                // page 3 fails, pos returns to 2, and the next load-more asks for
                                // page 3 again.
                                pos--;
                            }
                            if (myUniversity_cours_learn_adapter != null) {
                                myUniversity_cours_learn_adapter.notifyDataSetChanged();
                            }
                            // Stops both loading indicators whether a refresh or a load-more
                            // failed.
                            learn_Xrecycler.refreshComplete();
                            learn_Xrecycler.loadMoreComplete();
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }
}
