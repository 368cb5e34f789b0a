/*
 * Static charge screen: it reads the "title" extra, shows it on a toolbar colored #b15019, and
 * closes when the navigation icon is tapped, loading no data.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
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

public class A1BuyChargeActivity extends BaseActivity {

	private AppBarLayout appbar;
	private RoundedImageView Myuniversity_myavter;
	private ImageView app_img,app_title_img;
	private Toolbar app_toolbar;
	private TextView app_title;
	private String title;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already holds this color while its own
		// onCreate runs.
		StatusBarCompatColor = "#b15019";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_buy_charge);
		activity = this;
		
		// Read before initView, which copies it into app_title; a missing extra gives null.
		title = getIntent().getStringExtra("title");
		
		initView();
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
		app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));

		app_title.setText(title);
		app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
