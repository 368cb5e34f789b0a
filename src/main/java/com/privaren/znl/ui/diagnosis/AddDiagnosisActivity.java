/*
 * Collects a diagnosis request made of four required text fields and optional photos, then posts
 * it. A camera or gallery popup runs PictureSelector, and onActivityResult appends the returned
 * paths to imglist; that list backs the grid adapter built lazily in repush, and a long press
 * removes one entry. The submit button runs saveimg first, which uploads any photo files, stores
 * the returned server path in path1 and then calls submit; with no photos it calls submit
 * directly. submit checks the fields in order and posts them with path1, closing the screen when
 * the server reports "true".
 */
package com.privaren.znl.ui.diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjManage_change_adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_Manage_Change_bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddDiagnosisActivity extends BaseActivity implements View.OnClickListener {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private EditText disease_diagnos_time;
    private EditText disease_diagnos_m2;
    private EditText history_disease;
    private EditText disease_diagnos_content;
    private ImageView diagnosis_img_add;
    private MyGridView diagnosis_img_gridview;
    private Button diagnosis_add_submit;
    /**
     * Local file paths of the chosen images, in display order. The grid adapter is built on this
     * same list object, so it is changed in place and never reassigned.
     */
    private List<String> imglist;
    /**
     * In this class entries are only ever removed, on long press, when they equal the pressed
     * path.
     */
    private List<String> imgsListaa;

    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;
    private PopupWindow popupWindow;
    /**
     * Server path returned by the image upload, sent as the imgs parameter; it stays empty when
     * there are no photos.
     */
    private String path1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diagnosis);
        initView();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        disease_diagnos_time = findViewById(R.id.disease_diagnos_time);
        disease_diagnos_m2 = findViewById(R.id.disease_diagnos_m2);
        history_disease = findViewById(R.id.history_disease);
        disease_diagnos_content = findViewById(R.id.disease_diagnos_content);
        diagnosis_img_add = findViewById(R.id.diagnosis_img_add);
        diagnosis_img_gridview = findViewById(R.id.diagnosis_img_gridview);
        diagnosis_add_submit = findViewById(R.id.diagnosis_add_submit);


        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("增加诊断");
        MainModelBean titleinfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleinfo == null) {
            titleinfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleinfo.getOfficeLogo(), app_title_img));
        diagnosis_add_submit.setOnClickListener(this);
        diagnosis_img_add.setOnClickListener(this);

        imglist = new ArrayList<>();
        imgsListaa = new ArrayList<>();
        diagnosis_img_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes imglist because the adapter was built on that list; the same
                // path string is also removed from imgsListaa before the grid entry goes.
                String s = imglist.get(position);
                for (int i = 0; i < imgsListaa.size(); i++) {
                    String sx = imgsListaa.get(i);
                    if (sx.equals(s)) {
                        imgsListaa.remove(i);
                    }
                }
                imglist.remove(position);
                // The adapter exists at this point, because grid items can only be long-pressed
                // after repush has created and set it.
                myFruitfjManage_change_adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagnosis_add_submit:
                // The submit button goes through saveimg rather than submit, so photos are
                // uploaded and path1 is filled before the form is sent.
                saveimg();
                break;
            case R.id.diagnosis_img_add:
                bottomwindow(diagnosis_img_add);
                break;
        }
    }

    /**
     * Checks time, area, history and description in screen order and stops at the first empty one
     * with that field's own error toast. trim makes whitespace-only input count as empty. Sends
     * the login id, nickname, the four texts and path1.
     */
    private void submit() {
        String time = disease_diagnos_time.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            XToast.error("为害时间不能为空").show();
            return;
        }
        String m2 = disease_diagnos_m2.getText().toString().trim();
        if (TextUtils.isEmpty(m2)) {
            XToast.error("为害面积不能为空").show();
            return;
        }
        String history = history_disease.getText().toString().trim();
        if (TextUtils.isEmpty(history)) {
            XToast.error("往年发生状况不能为空").show();
            return;
        }

        String content = disease_diagnos_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("问题描述不能为空").show();
            return;
        }

        NetWorkHelper
                .obtain()
                .url("wytw/zzzd/addDiagnosis", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("owner", loginInfobean.getNickname())
                .params("answer1", time)
                .params("answer2", m2)
                .params("answer3", history)
                .params("detailAsk", content)
                .params("imgs", path1)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // Only a status string of "true" closes the screen; any other status keeps
                        // the form filled and shows the server message, so the user can try again.
                        if (resultBean.getResultStatu().equals("true")) {
                            finish();
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Every imglist entry that is an existing regular file is uploaded under the "img" part, and
     * other entries are skipped silently. For example, three paths with one file deleted upload
     * two. submit runs only when the upload reports "true", with path1 taken from the response;
     * otherwise the form is not sent.
     */
    private void saveimg() {
        if (imglist.size() > 0) {
            List<File> imgfile = new ArrayList<>();
            for (String s : imglist) {
                File file = new File(s);
                if (file.isFile()) {
                    imgfile.add(file);
                }
            }
            NetWorkHelper
                    .obtain()
                    .url("wytw/zzzd/addDiagnosis/uploadDiagnosis", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", imgfile, new DialogGsonCallback<Myfruit_Manage_Change_bean>(this) {
                        @Override
                        protected void Success(Myfruit_Manage_Change_bean myavater) {
                            if (myavater.getResultStatu().equals("true")) {
                                XToast.success(myavater.getResultMsg()).show();
                                path1 = myavater.getPath();
                                submit();
                            } else {
                                XToast.error(myavater.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            // With no photos the form is sent at once and path1 keeps its previous value, empty
            // unless an earlier upload filled it.
            submit();
        }
    }

    public void bottomwindow(View v) {
        // Returns early so a second popup is not opened while one is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        // Both popup callbacks start PictureSelector with the same CHOOSE_REQUEST code, so
        // onActivityResult handles camera and gallery results the same way.
        popupWindow = new CameraPopWindow(layout, v);
        ((CameraPopWindow) popupWindow).setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                PictureSelector.create(AddDiagnosisActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(AddDiagnosisActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    /**
     * Creates the adapter on the first result and reuses it after that. Because the adapter holds
     * imglist itself, a notify is enough to show paths added or removed since.
     */
    public void repush() {
        if (myFruitfjManage_change_adapter != null) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();
        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(this, imglist);
            diagnosis_img_gridview.setAdapter(myFruitfjManage_change_adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The first item's compress path decides which kind of path is taken for the whole
            // batch: all compressed paths, or all original ones.
            if (selectList.get(0).getCompressPath() != null) {
                for (LocalMedia media : selectList) {
                    imglist.add(media.getCompressPath());
                }
            } else {
                for (LocalMedia media : selectList) {
                    imglist.add(media.getPath());
                }
            }
            repush();
        }
    }
}
