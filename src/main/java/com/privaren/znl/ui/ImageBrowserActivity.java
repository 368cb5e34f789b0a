/*
 * Full-screen pager of the pictures of one pest or disease record, with a back button and a
 * position counter. onCreate links the pager's page changes to the counter, then posts the "id"
 * extra and the login id to the search service. The image lists of all returned items are joined
 * into imgs, which backs both the pager adapter and the counter.
 */
package com.privaren.znl.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ImageBrowserAdapter;
import com.privaren.znl.bean.SeltDiseaseBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.ScrollViewPager;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 病虫害图片浏览：按 "id"（病虫害名称的 id）取该病例的图片，全屏翻看，显示 当前/总数。
 */
public class ImageBrowserActivity extends BaseActivity {
    private ScrollViewPager image_browser_pager;
    private TextView image_browser_counter;
    private final List<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class setup already sees the black value.
        StatusBarCompatColor = "#000000";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_browser_disease);
        image_browser_pager = findViewById(R.id.image_browser_pager);
        image_browser_counter = findViewById(R.id.image_browser_counter);
        findViewById(R.id.image_browser_back).setOnClickListener(v -> finish());
        image_browser_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // A missing id is sent as an empty string.
        getImages(getIntent().getStringExtra("id"));
    }

    private void showCounter(int position) {
        // Counts from one: page 0 of 5 pictures shows "1/5". With no pictures the counter is
        // blank.
        image_browser_counter.setText(imgs.isEmpty() ? "" : (position + 1) + "/" + imgs.size());
    }

    private void getImages(String id) {
        NetWorkHelper.obtain().url("wytw/zzcx/findPetssearchById", this)
                .params("id", id == null ? "" : id)
                .params("loginid", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<SeltDiseaseBean>(this) {
                    @Override
                    protected void Success(SeltDiseaseBean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            // Cleared first, so a second reply replaces the pictures instead of
                            // appending them again.
                            imgs.clear();
                            for (SeltDiseaseBean.PetssearchListBean item : bean.getPetssearchList()) {
                                imgs.addAll(item.getImgs());
                            }
                            if (imgs.isEmpty()) {
                                XToast.error("暂无图片").show();
                            }
                            // A new adapter is set even when the list is empty. The counter is
                            // then shown for the first page by hand, since setting an adapter does
                            // not fire onPageSelected.
                            image_browser_pager.setAdapter(new ImageBrowserAdapter(ImageBrowserActivity.this, imgs));
                            showCounter(0);
                        } else {
                            // A failed status shows the server's message and leaves the pager as
                            // it was.
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }
}
