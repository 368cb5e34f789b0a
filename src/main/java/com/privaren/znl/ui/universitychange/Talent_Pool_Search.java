/*
 * Runs a talent-pool search from two intent extras and lists the hits in a grid. onCreate reads
 * "cont" and "name", builds the toolbar and header, then getList posts both with the login id. On
 * success the result replaces the backing list, and the grid adapter is created on first use or
 * notified afterwards. Tapping a grid cell opens Talent_Pool_Details_Activity for that person's
 * id.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Talent_Pool_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Talent_Pool_List_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Search extends BaseActivity {
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;

    /**
     * Search text from the "cont" extra, sent as "condition".
     */
    private String cont;
    /**
     * Value from the "name" extra, sent as "courseType".
     */
    private String name;

    /**
     * Shared backing list. The adapter renders it and the click listener indexes into it, so both
     * see the same entries after clear and addAll.
     */
    private List<Talent_Pool_List_Bean.TalentedListBean> TalentListBean;
    private Talent_Pool_Adapter myUniversity_honorAdapter;
    private GridView search_gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_pool_search);
        Intent intent = getIntent();
        cont = intent.getStringExtra("cont");
        name = intent.getStringExtra("name");
        initView();
        getList();
    }

    private void initView() {
        TalentListBean = new ArrayList<>();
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
        app_title.setText("人才库搜索");
        MainModelBean bean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (bean == null) {
            bean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, bean.getOfficeLogo(), app_title_img));
        search_gridview = findViewById(R.id.search_gridview);

    }

    public void getList() {
        NetWorkHelper
                .obtain()
                .url("un/gotoTalents", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("courseType", name)
                .params("condition", cont)
                .PostCall(new DialogGsonCallback<Talent_Pool_List_Bean>(this) {
                    @Override
                    protected void Success(final Talent_Pool_List_Bean talent_pool_list_bean) {
                        if (talent_pool_list_bean.getResultStatu().equals("true")) {
                            // Clearing before addAll replaces the entries instead of appending, so
                            // a repeat call shows only the latest result.
                            TalentListBean.clear();
                            TalentListBean.addAll(talent_pool_list_bean.getTalentedList());

                            // The adapter and click listener are created once. Later successes
                            // only notify, because the adapter already holds this same list
                            // object.
                            if (myUniversity_honorAdapter != null) {
                                myUniversity_honorAdapter.notifyDataSetChanged();
                            } else {
                                myUniversity_honorAdapter = new Talent_Pool_Adapter(Talent_Pool_Search.this, TalentListBean);
                                search_gridview.setAdapter(myUniversity_honorAdapter);

                                search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(Talent_Pool_Search.this, Talent_Pool_Details_Activity.class);
                                        // position indexes TalentListBean. For example, tapping
                                        // the third cell passes the id of element 2 as the "id"
                                        // extra, which the details screen reads.
                                        intent.putExtra("id", TalentListBean.get(position).getId());
                                        intent.putExtra("login", TalentListBean.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // Any status other than "true" keeps the previous grid content and
                            // shows a fixed failure toast.
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }
}
