/*
 * Edit form for one grading record received from the list screen as a serialized extra. onCreate
 * finds the views, then fills them from the record. Tapping the modify button checks the four
 * editable fields and posts the update under the record's id. On success the screen closes, and
 * the list screen reloads when it resumes.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_fjBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class MyFruit_modify extends BaseActivity implements View.OnClickListener {
    private EditText fruit_box, fruit_boxnum, fruitgkname, fruit_address;
    private ImageView app_title_img;
    private TextView fruit_guige, app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private Button modify_fruit;
    private Myfruit_fjBean.FruitgradeListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfruit_modify);
        Intent intent = getIntent();
        // The record must be present in the intent, since initDate reads from it without a null
        // check.
        bean = (Myfruit_fjBean.FruitgradeListBean) intent.getSerializableExtra("bean");
        initView();
        initDate();
    }

    /**
     * Must run after initView, because it writes into the views that initView looks up.
     */
    private void initDate() {
        fruit_guige.setText(bean.getSpec());
        fruit_box.setText(bean.getBoxSpec());
        fruit_boxnum.setText(bean.getInboxNum());
        fruitgkname.setText(bean.getHouseName());
        fruit_address.setText(bean.getHouseAddr());
    }

    private void initView() {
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
        app_title.setText("修改分级记录");
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));

        // The spec view gets no click listener here, so it keeps the value from the record and is
        // sent back unchanged.
        fruit_guige = findViewById(R.id.fruit_guige);
        fruit_box = findViewById(R.id.fruit_box);
        fruit_boxnum = findViewById(R.id.fruit_boxnum);
        fruitgkname = findViewById(R.id.fruitgkname);
        fruit_address = findViewById(R.id.fruit_address);
        modify_fruit = findViewById(R.id.modify_fruit);
        modify_fruit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_fruit:
                submit();
                break;
        }
    }

    //修改分级信息
    private void submit() {
        // The spec is not checked, and the other four fields are checked in form order, stopping
        // at the first empty one.
        String fruit_boxs = fruit_box.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_boxs)) {
            XToast.error("请填入果箱规格").show();
            return;
        }

        String fruit_boxnums = fruit_boxnum.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_boxnums)) {
            XToast.error("请填入箱数").show();
            return;
        }

        String fruitgknames = fruitgkname.getText().toString().trim();
        if (TextUtils.isEmpty(fruitgknames)) {
            XToast.error("请填入果库名称").show();
            return;
        }

        String fruit_addresss = fruit_address.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_addresss)) {
            XToast.error("请填入果库地址").show();
            return;
        }
        // The update is keyed by the record's own id, and unlike the add request no owner id is
        // sent.
        NetWorkHelper.obtain().url("grade/updateFruitfradeInfo", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", bean.getId())
                .params("spec", fruit_guige.getText().toString().trim())
                .params("boxSpec", fruit_boxs)
                .params("inboxNum", fruit_boxnums)
                .params("houseName", fruitgknames)
                .params("houseAddr", fruit_addresss)
                .PostCall(new DialogGsonCallback<ResultBean>(MyFruit_modify.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        XToast.error(resultBean.getResultMsg()).show();
                        // Closing on success returns to the list screen, whose onResume runs
                        // getDate to show the edited record.
                        finish();
                    }
                });
    }

}
