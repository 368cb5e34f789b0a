/*
 * Shows one learning base of a course, using the "baseid", "courseid" and "name" extras from the
 * Intent. initView sets the toolbar title to the name and loads the logo from the cached
 * "TitleInfo" object. initData then calls getBase, which asks un/getBase for the record and shows
 * the image and start time of the first offlinebase entry. The button opens
 * AddLearning_RecordsActivity for the same course.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.Learning_Records_Bean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

/**
 * Serves as the click listener for both the record text and the add button, dispatching on view
 * id.
 */
public class Learning_RecordsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private String baseId;
    private String courseid;
    private String name;
    private String id;

    private ImageView learning_record_img;
    private TextView learning_record_text;
    private Button learning_record_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_records_activity);

        Intent intent = getIntent();
        baseId = intent.getStringExtra("baseid");
        courseid = intent.getStringExtra("courseid");
        name = intent.getStringExtra("name");
        initView();
        initData();
    }

    private void initData() {

        getBase();

    }

    private void initView() {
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
        app_title.setText(name);
        // When nothing is cached under "TitleInfo", an empty MainModelBean is used, so the logo
        // load still runs with whatever getOfficeLogo returns on a blank bean.
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean==null){
            mainModelBean =new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<ImageView>(this, mainModelBean.getOfficeLogo(),app_title_img));
        learning_record_img = findViewById(R.id.learning_record_img);
        learning_record_text = findViewById(R.id.learning_record_text);
        learning_record_text.setOnClickListener(this);
        learning_record_btn = findViewById(R.id.learning_record_btn);
        learning_record_btn.setOnClickListener(this);

    }

    /**
     * Posts the base, course and login ids. On a "true" status it reads element 0 of offlinebase
     * for the image, the start time and the id; otherwise it shows the server's message as an
     * error toast.
     */
    public void getBase(){
        NetWorkHelper.obtain().url("un/getBase",this)
                .params("baseId", baseId)
                .params("courseId", courseid)
                .params("loginId", loginInfobean.getLoginId() )
                .PostCall(new DialogGsonCallback<Learning_Records_Bean>(this) {
                    @Override
                    protected void Success(Learning_Records_Bean learning_records_bean) {
                        if(learning_records_bean.getResultStatu().equals("true")){

                            ImageHelper.obtain().load(new ImgC<ImageView>(Learning_RecordsActivity.this,learning_records_bean.getOfflinebase().get(0).getImg(),
                                    learning_record_img));
                            learning_record_text.setText("开始时间: "+learning_records_bean.getOfflinebase().get(0).getExamtime());

                            // Keeps the id of the entry that is displayed, so the stored id and
                            // the shown data come from the same record.
                            id = learning_records_bean.getOfflinebase().get(0).getId();
                        }else {
                            XToast.error(learning_records_bean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only learning_record_btn has a case here; a click on the record text matches no case and
        // does nothing.
        switch (view.getId()){
            case R.id.learning_record_btn:
                Intent intent = new Intent(Learning_RecordsActivity.this, AddLearning_RecordsActivity.class);
                // The key changes from "courseid", read in onCreate, to "courseId", which is what
                // AddLearning_RecordsActivity reads in its own onCreate.
                intent.putExtra("courseId",courseid);

                startActivity(intent);
        }
    }
}
