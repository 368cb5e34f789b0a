/*
 * Searches the honor board by keyword. The search button sends the typed condition to
 * "un/getHonorsByCondition", and matching entries appear in a paged list of eight per page. No
 * request is made on start: the first one comes from the button, and afterwards refresh and
 * load-more reuse the keyword stored in name. getHonor shares pos with the listeners and the
 * button. The requested page is worked out from pos and the request type, and pos advances only
 * after a successful load-more.
 */
package com.privaren.znl.ui.myuniversity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.privaren.znl.adapter.other.MyUniversity_Honor_Details_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myuniversity_Honor_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Myuniversity_Honor_Details_Search extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private EditText search_EditText;
    private TextView search_btn;
    private XRecyclerView myuniversity_honor_details_xrecycle;
    private MyUniversity_Honor_Details_Adapter myUniversity_honor_details_adapter;
    private List<Myuniversity_Honor_Bean.MapBean.DataBean> data;
    /**
     * Keyword sent as "condition". It is set only by a non-empty search, so it stays null until
     * the first search. It also survives the input box being cleared after results arrive.
     */
    private String name;
    /**
     * Page number of the last page loaded. A refresh resets it to 1, and load-more requests the
     * following page and advances it only after a successful response.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myuniversity_honor_search);
        // No initial load here; the list stays empty until a search is made.
        initView();

    }

    private void initView() {
        data = new ArrayList<>();
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        myuniversity_honor_details_xrecycle = findViewById(R.id.myuniversity_honor_details_xrecycle);
        myuniversity_honor_details_xrecycle.setLayoutManager(new LinearLayoutManager(this));
        myuniversity_honor_details_xrecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the stored keyword starting from page 1.
                pos = 1;
                getHonor(1);
            }

            @Override
            public void onLoadMore() {
                // pos is left unchanged here. getHonor requests pos + 1, and the success handler
                // advances pos.
                getHonor(2);
                Log.i("sadasda", pos + "");
            }
        });
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("搜索结果");
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImgC<ImageView> logo = new ImgC<ImageView>(this, TitleInfo.getOfficeLogo(), app_title_img);
        ImageHelper.obtain().load(logo);


        search_EditText = (EditText) findViewById(R.id.search_EditText);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a box holding only spaces counts as empty. That case
                // shows the error toast and keeps the previous keyword and results.
                String nameTxt = search_EditText.getText().toString().trim();
                if (!TextUtils.isEmpty(nameTxt)) {
                    name = nameTxt;
                    // Resetting pos keeps a new keyword from starting at the page the previous
                    // keyword had reached.
                    pos = 1;
                    getHonor(1);
                } else {
                    XToast.error("请输入关键字").show();
                }
            }
        });
    }

    /**
     * pageType 1 sends pos and any other value sends pos + 1. After a search pos is 1 and page 1
     * is fetched. A load-more then fetches page 2 and sets pos to 2, and the next one fetches page
     * 3.
     */
    public void getHonor(int pageType) {
        NetWorkHelper.obtain().url("un/getHonorsByCondition", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", "" + (pageType == 1 ? pos : pos + 1))
                .params("pageSize", "8").params("condition", name)
                .PostCall(new DialogGsonCallback<Myuniversity_Honor_Bean>(Myuniversity_Honor_Details_Search.this) {
                    @Override
                    protected void Success(Myuniversity_Honor_Bean myuniversity_honor_bean) {
                        if (myuniversity_honor_bean.getResultStatu().equals("true")) {
                            if (pageType == 1) {
                                data.clear();
                                data.addAll(myuniversity_honor_bean.getMap().getData());
                                // A refresh success leaves pos alone, since the button or the
                                // refresh listener already set it to 1.
                                myuniversity_honor_details_xrecycle.refreshComplete();
                            } else {
                                data.addAll(myuniversity_honor_bean.getMap().getData());
                                myuniversity_honor_details_xrecycle.loadMoreComplete();
                                pos = pos + 1;
                            }
                            // The adapter is created on the first successful response and wraps
                            // data. Later responses change data in place and notify it.
                            if (myUniversity_honor_details_adapter != null) {
                                myUniversity_honor_details_adapter.notifyDataSetChanged();
                            } else {
                                myUniversity_honor_details_adapter = new MyUniversity_Honor_Details_Adapter(Myuniversity_Honor_Details_Search.this, data);
                                myuniversity_honor_details_xrecycle.setAdapter(myUniversity_honor_details_adapter);
                            }
                            // The box is cleared after every successful response, including
                            // load-more pages, while the keyword itself stays in name.
                            search_EditText.setText("");
                        } else {
                            // Shows a fixed message for 3000 ms instead of the server's resultMsg,
                            // ends the indicator, and leaves both the list and pos unchanged.
                            if (pageType == 1) {
                                myuniversity_honor_details_xrecycle.refreshComplete();
                            } else {
                                myuniversity_honor_details_xrecycle.loadMoreComplete();
                            }
                            XToast.error("获取失败", 3000).show();
                        }
                    }
                });
    }
}
