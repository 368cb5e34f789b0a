/*
 * Full-screen pager over the image URLs passed in the intent's imgs extra, opened at the position
 * extra, which defaults to 0. onCreate finds the views, wires the listeners and attaches an
 * ImageBrowserAdapter with a depth transition. Only after that does it jump to the starting page
 * without animation. onPageSelected tracks the current page in mPosition, and both the back view
 * and the system back key finish with RESULT_OK.
 */
package com.privaren.znl.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ImageBrowserAdapter;
import com.privaren.znl.tools.StatusBarCompat;
import com.privaren.znl.view.ScrollViewPager;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.List;

/**
 * function:图片浏览器主页面
 */
public class ImageFruitActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ScrollViewPager mSvpPager;
    private String id;

    private int mPosition;

    private ImageBrowserAdapter mAdapter;

    private List<String> imgs;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarCompat.compat(this, Color.parseColor("#000000"));
        setContentView(R.layout.activity_imagebrowser);

        imgs= getIntent().getStringArrayListExtra("imgs");

        initViews();

        initEvents();

        init();

        // The position is applied after init sets the adapter, because setCurrentItem needs the
        // adapter's pages to exist. ViewPager clamps an index past the end to the last page.
        mPosition=getIntent().getIntExtra("position",0);

        mSvpPager.setCurrentItem(mPosition,false);
    }

    private LinearLayout back;

    private void initViews() {
        mSvpPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        back = (LinearLayout) findViewById(R.id.back);
    }

    private void initEvents() {
        mSvpPager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
    }

    private void init() {
        mAdapter = new ImageBrowserAdapter(this,imgs);
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setPageTransformer(true, new DepthPageTransformer());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int position) {
        // Follows the page the user settles on, starting from the intent position.
        mPosition= position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent();
        // Back always reports OK with an intent that has no extras.
        setResult(RESULT_OK, intent);
        finish();
    }

}
