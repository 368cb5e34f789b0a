/*
 * Shop entry screen that shows a titled toolbar and four image tiles, where each tile click starts
 * another shop screen. Three tiles share getTechCheckMine, which opens A1BuyNongzActivity with a
 * shop title, a category name and an "index" of 全部. The points tile goes through entryPts to
 * A1BuyPtsActivity instead.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;

public class A1BuyActivity extends BaseActivity implements View.OnClickListener {


	private AppBarLayout appbar;
	private RoundedImageView Myuniversity_myavter;
	private ImageView app_img,app_title_img;
	private Toolbar app_toolbar;
	private TextView app_title;
	private String title;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_buy);
		activity = this;
		
		// Read before initView because initView copies this field into the toolbar title; a
		// missing extra leaves it null.
		title = getIntent().getStringExtra("title");
		
		initView();
		
		 findViewById(R.id.nongz_iv).setOnClickListener(this);//农资
		 findViewById(R.id.jifen_iv).setOnClickListener(this);//积分
		 findViewById(R.id.other_iv).setOnClickListener(this);//苗木
		 findViewById(R.id.pay_iv).setOnClickListener(this);//农机
	}

	private void initView() {
		app_title_img = (ImageView) findViewById(R.id.app_title_img);
		app_title = (TextView) findViewById(R.id.app_title);
		Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
		app_img = (ImageView) findViewById(R.id.app_img);
		app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
		app_toolbar.setBackgroundResource(R.color.black);
		appbar = (AppBarLayout) findViewById(R.id.appbar);

		app_toolbar.setNavigationIcon(R.mipmap.login_black);
		// This activity never assigns StatusBarCompatColor, so the toolbar takes the value
		// inherited from BaseActivity, which replaces the black background set above.
		app_toolbar.setBackgroundColor(Color.parseColor(StatusBarCompatColor));

		app_title.setText(title);
		app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Only the points branch uses this Intent; the other branches build their own inside
		// getTechCheckMine, and an id matching no case does nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.nongz_iv:
				getTechCheckMine("农资商城","农资");
				break;
			case R.id.jifen_iv:
				entryPts(intent);
				break;

			case R.id.other_iv:
				getTechCheckMine("苗木商城","苗木");
				break;
			case R.id.pay_iv:
				getTechCheckMine("农机商城","农机");
				break;
		}
	}

	private void entryPts(Intent intent) {
		intent.putExtra("title", "积分商场");
		intent.setComponent(new ComponentName(activity, A1BuyPtsActivity.class));
		activity.startActivity(intent);
	}

	/**
	 * The title extra becomes the next screen's heading and class_name picks its category, e.g.
	 * the seedling tile passes 苗木商城 and 苗木, always with index 全部.
	 */
	private void getTechCheckMine(String title,String class_name) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("class_name", class_name);
		intent.putExtra("index", "全部");
		intent.setComponent(new ComponentName(activity, A1BuyNongzActivity.class));
		activity.startActivity(intent);
	}
}
