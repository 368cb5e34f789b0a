/*
 * Full-screen pager that browses the images of one UniversityPerson.xxListBean, passed as the
 * serializable extra "imgs". The bean's date, place and description are shown under a
 * "current/total" counter. onCreate copies the image URLs into strings and counts them in size. It
 * then calls initViews, initEvents and init in that order, because the listeners and the adapter
 * use the views found first. Page changes update the counter, and the back view or back press
 * returns RESULT_OK.
 */
package com.privaren.znl.ui.university;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ImageBrowserAdapter;
import com.privaren.znl.bean.UniversityPerson;
import com.privaren.znl.view.ScrollViewPager;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ScrollViewPager mSvpPager;                                      //图片展示控件
    private TextView positionView;                                          //显示选择哪一张
    private ImageBrowserAdapter mAdapter;                                       //适配器
    /**
     * Index of the shown page; nothing sets it before init, so browsing starts at 0, the first
     * image.
     */
    private int mPosition;
    private TextView txt;
    private TextView txt1;
    private TextView txt2;
    private LinearLayout back;
    /**
     * Image count used as the counter's denominator; after onCreate it equals strings.size().
     */
    private int size;
    private String id;
    private String imgs;
    private List<String> strings;
    private UniversityPerson.xxListBean list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {          //创建视图
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imagebrowser);
        // The extra must be present, since the loop below calls getImgList on it directly.
        list = (UniversityPerson.xxListBean) getIntent().getSerializableExtra("imgs");
        size = 0;
        strings = new ArrayList<>();
        for (int i = 0; i < list.getImgList().size(); i++) {
            size++;
            strings.add(list.getImgList().get(i));
        }
        initViews();        
        initEvents();
        init();
    }

    private void initViews() {
        mSvpPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);    //实例化控件
        positionView = (TextView) findViewById(R.id.position);                      //获当前图片位置
        txt = (TextView) findViewById(R.id.txt);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        back = (LinearLayout) findViewById(R.id.back);
        txt.setText("时间: " + list.getLearndate());
        txt1.setText("地点: " + list.getPlace());
        txt2.setText("内容: " + list.getDescs());
    }

    //初始化事件
    private void initEvents() {
        mSvpPager.setOnPageChangeListener(this);                    //设置监听事件
        back.setOnClickListener(this);                              //点击返回
    }

    //初始化数据
    private void init() {
        mAdapter = new ImageBrowserAdapter(this, strings);              //设置适配器
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setPageTransformer(true, new DepthPageTransformer());
        // false skips the scroll animation; with mPosition 0 and three images the counter reads
        // 1/3.
        mSvpPager.setCurrentItem(mPosition, false);
        positionView.setText((mPosition + 1) + "/" + size); //告诉用户浏览第几张照片
    }

    //发生变化时的监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //显示当前第几张图片
    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: page index 2 of 5 images shows 3/5.
        mPosition = position;                                           //获取选中的位置
        positionView.setText((mPosition + 1) + "/" + size);      //显示当前是第几张照片
        int it = 0;

        for (int i = 0; i < list.getImgList().size(); i++) {
            it += list.getImgList().size();
            if (it >= mPosition + 1) {
                txt.setText("时间: " + list.getLearndate());
                txt1.setText("地点: " + list.getPlace());
                txt2.setText("内容: " + list.getDescs());
                break;
            }
        }

    }

    //滑动状态变化时的监听
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //实现点击事件
    @Override
    public void onClick(View view) {
        // Only the back view is handled here; clicks on any other view are ignored.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // RESULT_OK with an empty intent tells the caller only that browsing ended; no selection
        // or position is returned.
        Intent intent = new Intent();                               //创建Intent
        setResult(RESULT_OK, intent);                               //返回上一个界面
        finish();                                                   //关闭当前的界面
    }
}
