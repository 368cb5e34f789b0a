/*
 * Lists discussion posts, 10 per page, optionally filtered by a tag. onResume reloads from page 1
 * while isADD is true, which covers the first open and the return from the add-post screen.
 * Opening the tag chooser clears isADD, so returning from it skips that reload; onActivityResult
 * reloads with the chosen tag instead. Each successful fetch either replaces the list (page 1) or
 * appends to it, and page 1 also toggles an empty-state view.
 */
package com.privaren.znl.ui.university;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.DiscussAdapter;
import com.privaren.znl.bean.DiscussBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论
 */
public class DiscussActivity extends BaseActivity {

    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_title_img, app_img;
    private TextView app_title, discuss_no;
    private RoundedImageView Myuniversity_myavter;

    private TextView discuss_txt, discuss_txt1;
    private XRecyclerView discuss_recycle;
    /**
     * Next 1-based page to request; advanced after each successful fetch.
     */
    private int position = 1;
    private List<DiscussBean.ListBean> listBeans;
    private DiscussAdapter discussAdapter;
    /**
     * Tag filter sent with every fetch; onCreate turns a missing or empty extra into an empty
     * string.
     */
    private String tags;
    /**
     * Decides whether onResume reloads the list from page 1.
     */
    private boolean isADD = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tags");
        if (TextUtils.isEmpty(tag)) {
            tags = "";
        } else {
            tags = tag;
        }
        isADD = true;
        position = 1;
        initView();
        listBeans = new ArrayList<>();
        discussAdapter = new DiscussAdapter(this, false, listBeans);
        discuss_recycle.setAdapter(discussAdapter);
    }

    @Override
    protected void onResume() {
        // The first onResume after onCreate performs the initial load, because isADD starts true.
        if (isADD) {
            position = 1;
            getNetWorkData(tags);
        }
        super.onResume();
    }

    private void getNetWorkData(String tags) {
        NetWorkHelper.obtain().url("un/getDiscuss", this).params("type", "discuss").params("loginId", loginInfobean.getLoginId()).params("pageNum", position).params("pageSize", 10).params("tags", tags).PostCall(new DialogGsonCallback<DiscussBean>(null) {
            @Override
            protected void Success(DiscussBean discussBean) {
                if (discussBean.getResultStatu().equals("true")) {
                    // On page 1 the list is cleared and the empty-state view is shown only when
                    // the page has no items.
                    if (position <= 1) {
                        listBeans.clear();
                        discuss_recycle.refreshComplete();
                        if (discussBean.getList().size() < 1) {
                            discuss_no.setVisibility(View.VISIBLE);
                        } else {
                            discuss_no.setVisibility(View.GONE);
                        }
                    } else {
                        discuss_recycle.loadMoreComplete();
                    }
                    // Advanced only on success, so a failed load-more retries the same page.
                    position++;
                    listBeans.addAll(discussBean.getList());
                    discussAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        discuss_no = findViewById(R.id.discuss_no);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("讨论");
        MainModelBean modelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (modelBean == null) {
            modelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, modelBean.getOfficeLogo(), app_title_img));
        app_toolbar.inflateMenu(R.menu.submit_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Setting isADD makes the return from the add screen reload page 1, so a new post
                // shows up.
                if (item.getItemId() == R.id.consultation_submit_1) {
                    isADD = true;
                    Intent intent = new Intent(DiscussActivity.this, AddDisussActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        discuss_recycle = findViewById(R.id.discuss_recycle);
        discuss_recycle.setLayoutManager(new LinearLayoutManager(this));
        discuss_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData(tags);
            }

            @Override
            public void onLoadMore() {
                getNetWorkData(tags);
            }
        });
        discuss_txt = findViewById(R.id.discuss_txt);
        discuss_txt1 = findViewById(R.id.discuss_txt1);
        discuss_txt.setText(tags);
        // The hint is set only when no tag is given; otherwise the layout's own text stays.
        if(TextUtils.isEmpty(tags)){
            discuss_txt1.setText("点击选择标签");
        }
        discuss_txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so onResume does not fetch on return; onActivityResult reloads when a
                // tag comes back.
                isADD = false;
                Intent intent = new Intent(DiscussActivity.this, ChannelActivity.class);
                String s = discuss_txt.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    intent.putExtra("tags", "");
                } else {
                    intent.putExtra("tags", s);
                }
                startActivityForResult(intent, 0X01);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0X01) {
            // Only result code 0X09 applies the chosen tag; any other result leaves the tag and
            // the list unchanged, and with isADD false nothing reloads.
            if (resultCode == 0X09) {
                String tag = data.getStringExtra("tags");
                discuss_txt.setText(tag);
                tags = tag;
                if(!TextUtils.isEmpty(tag)){
                    discuss_txt1.setText("点击更换标签");
                }else{
                    discuss_txt1.setText("点击选择标签");
                }
                // The old tag's posts are cleared and the view refreshed before the new fetch, so
                // they don't stay visible while it loads.
                listBeans.clear();
                discussAdapter.notifyDataSetChanged();
                position = 1;
                getNetWorkData(tag);
            }
        }
    }
}
