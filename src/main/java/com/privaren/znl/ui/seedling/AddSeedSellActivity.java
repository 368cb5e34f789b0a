/*
 * Lets the user post a seedling sale: four required text fields, one optional field and optional
 * photos are collected, then sent to the server. Tapping seed_img opens a camera/gallery popup,
 * and the chosen image paths come back through onActivityResult into listImg. Tapping seed_sure
 * runs check(), which validates the fields into member strings. If photos were picked, saveimg()
 * uploads them first and its callback hands the returned server path to submit(); otherwise
 * submit("") runs directly. A successful post finishes the screen with result code 9.
 */
package com.privaren.znl.ui.seedling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.base.Base2Activity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddSeedSellActivity extends Base2Activity implements View.OnClickListener {

    /**
     * View references bound once in initView(); onClick and check() read them after onCreate.
     */
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView box;
    private EditText seed_variety;
    private EditText seed_number;
    private EditText seed_specification;
    private EditText seed_phone;
    private TextView seed_img;
    private EditText seed_content;
    private Button seed_sure;
    /**
     * Holds the last popup so bottomwindow can tell whether one is already on screen.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_seed_sell);
        TextScaleUtils.scaleTextSize(this);
        initView();
        // Created after initView but before any click can reach check() or onActivityResult, both
        // of which assume it is non-null.
        listImg = new ArrayList<>();
    }

    /**
     * Returns early while a previous popup is still showing, so repeated taps don't open a second
     * one.
     */
    public void bottomwindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout inflate = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        // Both choices crop to 4:3 and compress, and both deliver their result under
        // PictureConfig.CHOOSE_REQUEST, which onActivityResult filters on.
        popupWindow = new CameraPopWindow(inflate, view);
        ((CameraPopWindow) popupWindow).setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                PictureSelector.create(AddSeedSellActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)
                        .compress(true)
                        .scaleEnabled(true)
                        .withAspectRatio(4, 3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(AddSeedSellActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(1)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(4, 3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    /**
     * Paths picked across every camera or gallery result; it is only appended to, so each later
     * pick adds to the earlier ones.
     */
    private List<String> listImg;
    private StringBuilder stringBuilder;

    /**
     * Handles only a successful CHOOSE_REQUEST; other results and cancels leave listImg and
     * seed_img untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            // The first item's compressed path decides for the whole batch: if it is non-null,
            // every item contributes getCompressPath(), otherwise every item contributes its raw
            // getPath().
            String path = localMedia.get(0).getCompressPath();
            stringBuilder = new StringBuilder();
            if (path != null) {
                for (LocalMedia lm : localMedia) {
                    listImg.add(lm.getCompressPath());
                    stringBuilder.append(lm.getCompressPath());
                }

            } else {
                for (LocalMedia lm : localMedia) {
                    listImg.add(lm.getPath());
                    stringBuilder.append(lm.getPath());
                }

            }

            // Shows only this pick's paths, joined with no separator, while listImg still holds
            // earlier picks as well.
            seed_img.setText(stringBuilder);
        }
    }

    /**
     * Keeps only paths that are existing regular files, so a stale path is dropped silently and
     * the upload may carry fewer files than listImg.
     */
    private void saveimg() {
        List<File> fm = new ArrayList<>();
        for (String str : listImg) {
            File file = new File(str);
            if (file.isFile()) {
                fm.add(file);
            }
        }
        NetWorkHelper.obtain().url("miaomu/uploadImage", this)
                .params("loginId", loginInfobean.getLoginId())
                .PushCallFile("img", fm, new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean result) {
                        // Upload success is a status of "0"; any other status ends here and
                        // submit() is never called.
                        if (result.getResultStatu().equals("0")) {
                            submit(result.getPath());
                        }
                    }
                });
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("我要卖");
        // Overrides any background the layout gives the toolbar with this fixed green.
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        box = (ImageView) findViewById(R.id.box);
        seed_variety = (EditText) findViewById(R.id.seed_variety);
        seed_number = (EditText) findViewById(R.id.seed_number);
        seed_specification = (EditText) findViewById(R.id.seed_specification);
        seed_phone = (EditText) findViewById(R.id.seed_phone);
        seed_img = (TextView) findViewById(R.id.seed_img);
        seed_content = (EditText) findViewById(R.id.seed_content);
        seed_sure = (Button) findViewById(R.id.seed_sure);
        seed_img.setOnClickListener(this);
        seed_sure.setOnClickListener(this);
    }

    /**
     * seed_img opens the photo popup anchored to itself; seed_sure starts validation and
     * submission.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seed_img:
                bottomwindow(seed_img);
                break;
            case R.id.seed_sure:

                check();
                break;
        }
    }

    /**
     * Filled by check() and read later by submit(), which may run inside the upload callback after
     * check() has returned.
     */
    private String variety;
    private String number;
    private String specification;
    private String phone;
    private String content;

    /**
     * Fields are trimmed and checked in form order. The first empty required one shows its error
     * toast and stops, so at most one toast appears per tap.
     */
    private void check() {
        variety = seed_variety.getText().toString().trim();
        if (TextUtils.isEmpty(variety)) {
            XToast.error("品种未填写").show();
            return;
        }

        number = seed_number.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            XToast.error("数量未填写").show();
            return;
        }
        specification = seed_specification.getText().toString().trim();
        // Specification is the one optional field and is sent as an empty string when blank.
        if (TextUtils.isEmpty(specification)) {
            specification = "";
        }
        phone = seed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("联系方式未填写").show();
            return;
        }
        content = seed_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("描述未填写").show();
            return;
        }
        // With photos, submission waits on the upload callback; without them it posts at once with
        // an empty image path.
        if (listImg.size() > 0) {
            saveimg();
        } else {
            submit("");
        }

    }

    /**
     * Sends type 2, an empty address and the uploaded image path, or "" when there were no photos.
     */
    private void submit(String path) {
        NetWorkHelper.obtain().url("miaomugq/addMiaomugq", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("type", 2)
                .params("contont", content)
                .params("pinzhong", variety)
                .params("nums", number)
                .params("phone", phone)
                .params("address", "")
                .params("guige", specification)
                .params("image", path)
                .params("officeCode", loginInfobean.getOfficeCode())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean result) {
                        // Post success is a status of "true". Result code 9 tells the caller to
                        // refresh its lists. On any other status the form stays open with its
                        // input kept.
                        if (result.getResultStatu().equals("true")) {
                            setResult(9);
                            finish();
                        }
                    }
                });
    }


}
