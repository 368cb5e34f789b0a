/*
 * Builds and submits an offline learning record from a picked date, free-text content, a place and
 * one or more photos. listImg holds the chosen image paths, plus the string "1" as a marker for
 * the "add" tile shown in a draggable grid. Tapping the marker opens a bottom popup that starts
 * the camera or gallery through PictureSelector, and onActivityResult appends the returned paths
 * and moves the marker back to the end. Dragging a tile onto add_discuss_un removes it. submit()
 * validates the fields, uploads the images to un/saveImg, and only after that succeeds does
 * sendNetWorkData post the record, with the returned image path, to un/saveOffline.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.GradAdapter;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MoveGridView;
import com.privaren.znl.view.UninstallListener;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on BaseActivity for loginInfobean, whose login id is sent with both requests.
 */
public class AddLearning_RecordsActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private TextView add_discuss_title;
    private TextView add_discuss_un;
    private TextView add_discuss_submit;
    private PopupWindow popupWindow;
    private EditText discuss_txt;
    private MoveGridView add_discuss_grid;
    private EditText add_discuss_content;
    private GradAdapter gradAdapter;
    /**
     * The grid's data source: file paths, plus the marker "1" for the add tile. Every code path
     * that adds images puts the marker back as the last element, so the add tile stays at the end
     * of the grid.
     */
    private List<String> listImg;

    /**
     * Rebuilt on each submit from the non-marker entries of listImg; it is only read by that same
     * submit call.
     */
    private List<File>files;
    private String tags;
    private String courseId;
    private String id;

    /**
     * Today's date, captured once in initView with a 1-based month, and used as the picker's
     * initial selection.
     */
    private int year,month,day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_records);

        // Comes from the "courseId" extra that Learning_RecordsActivity puts, and is sent
        // unchanged as courseId in sendNetWorkData.
        courseId = getIntent().getStringExtra("courseId");
        listImg = new ArrayList<>();
        // Seeds the grid with only the add tile, so a fresh screen shows one placeholder and no
        // images.
        listImg.add("1");
        tags = "";
        initView();
    }
    /**
     * Set by the focus listeners of both the date view and the content field, so it reflects
     * whichever one reported a focus change last. The grid handlers read it to decide whether to
     * hide the soft keyboard.
     */
    private boolean hasFocu;
    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title =  (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("添加学习记录");
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        add_discuss_title = findViewById(R.id.add_discuss_title);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based (March gives 2), so adding 1 gives the 1-based month that
        // the picker's setSelectedItem expects.
        month = month+ 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        add_discuss_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionPicker(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {

                        Log.i("date",year+"-"+month+"-"+day);
                       add_discuss_title.setText(year+"-"+month+"-"+day);
                    }
                });
            }
        });

        add_discuss_content = findViewById(R.id.add_discuss_content);
        add_discuss_grid = findViewById(R.id.add_discuss_grid);
        add_discuss_submit = findViewById(R.id.add_discuss_submit);
        add_discuss_un = findViewById(R.id.add_discuss_un);

        add_discuss_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        gradAdapter = new GradAdapter(this, listImg);
        add_discuss_grid.setAdapter(gradAdapter);
        add_discuss_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the marker tile opens the photo popup; tapping an image tile does nothing.
                if (listImg.get(i).equals("1")) {
                    bottomwindow(add_discuss_grid);
                    if (hasFocu){
                        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        // Any view in the window supplies the same window token, so using the date
                        // view's token hides the keyboard no matter which field raised it.
                        imm.hideSoftInputFromWindow(add_discuss_title.getWindowToken(), 0);
                    }
                }
            }
        });
        add_discuss_grid.setOnUninstallListener(new UninstallListener() {
            @Override
            public void onMoveListener(int mV, int mT) {
                add_discuss_un.setVisibility(View.VISIBLE);
                if (hasFocu){
                    InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(add_discuss_title.getWindowToken(), 0);
                }
            }

            @Override
            public void onUninstallListener(int mY, int mP) {
                add_discuss_un.setVisibility(View.GONE);
                // The add tile cannot be deleted; dropping it only hides the target again.
                if (listImg.get(mP).equals("1")) {
                    return;
                }

                // 获取篮子所在坐标y
                float vhY = add_discuss_un.getY();
                // 刷新适配器数据源
                if (mY > (vhY - DisplayUtils.dp2px(AddLearning_RecordsActivity.this,20))) {
                    listImg.remove(mP);
                    // A new adapter is built over the same list, rather than calling
                    // notifyDataSetChanged, so the grid redraws from scratch after the removal.
                    gradAdapter = new GradAdapter(AddLearning_RecordsActivity.this, listImg);
                    add_discuss_grid.setAdapter(gradAdapter);
                }
            }
        });
        add_discuss_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hasFocu=b;
            }
        });
        add_discuss_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        hasFocu=b;
                    }
                });
        discuss_txt = findViewById(R.id.discuss_txt);
    }

    /**
     * Checks the date, then the content, then the place; the first empty one shows a toast and
     * stops. The photos are checked only after all three pass.
     */
    private void submit() {
        final String title = add_discuss_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            XToast.error("请选择时间").show();
            return;
        }

        final String content = add_discuss_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("请添加内容").show();
            return;
        }

        final String address = discuss_txt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            XToast.error("请填写地点").show();
            return;
        }

        files =new ArrayList<>();
        for (int i = 0; i < listImg.size(); i++) {
            if (!listImg.get(i).equals("1")){
                files.add(new File(listImg.get(i)));
            }
        }

        // With no images selected, nothing is sent and a toast asks for one.
        if (files.size()>0){
            // The upload sends every image under the "img" field with the login id. The record
            // itself is posted only from this callback, and only when resultStatu is "true", so no
            // record goes out without a successful upload.
            NetWorkHelper.obtain().url("un/saveImg",AddLearning_RecordsActivity.this)
                    .params("loginId",loginInfobean.getLoginId())
                    .PushCallFile("img", files, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")){
                                XToast.success("图片保存成功").show();
                                sendNetWorkData(resultBean.getPath(),title,content,address);
                            }else {
                                XToast.error("图片保存失败").show();
                            }
                        }
                    });
        }else {
            XToast.error("请添加图片").show();
        }
    }

    /**
     * Posts the record with the server-returned image path. On a "true" status it shows the
     * server's message and closes the screen; any other status leaves the screen open with no
     * message.
     */
    private void sendNetWorkData(String imgpath,String time, String content, String audreass) {
        NetWorkHelper.obtain().url("un/saveOffline",this)
                .params("learndate",time)
                .params("descs",content)
                .params("img",imgpath)
                .params("place",audreass).
                params("courseId",courseId).
                params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
            @Override
            protected void Success(ResultBean resultBean) {
                if (resultBean.getResultStatu().equals("true")){
                    XToast.error(resultBean.getResultMsg()+",请到学籍档案里查看").show();
                    finish();
                }

            }
        });
    }
    //选择图片弹窗
    public void bottomwindow(View view) {
        //如果已经打开了
        if (popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        // A new layout and PopupWindow are built on each open, so the button listeners below are
        // attached to this instance's views.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item,null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] viewLocation =new int[2];

        view.getLocationOnScreen(viewLocation);

        popupWindow.showAtLocation(view,Gravity.BOTTOM | Gravity.LEFT, 0,-viewLocation[1]);
        setButtonListeners(layout);
    }

    private void setButtonListeners(LinearLayout layout){
        Button btnSelectPhoto = layout.findViewById(R.id.gallery);
        Button btnOpenCamera = layout.findViewById(R.id.camera);
        Button btnCancel = layout.findViewById(R.id.cancel);
        //拍照按钮点击事件
        btnOpenCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first checks that the popup is still showing, so a stale click after
                // the popup is dismissed does nothing.
                if(popupWindow!=null && popupWindow.isShowing()){
                    PictureSelector.create(AddLearning_RecordsActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }
        });
        //相册按钮点击事件
        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null && popupWindow.isShowing()){
                    PictureSelector.create(AddLearning_RecordsActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }
        });
        //取消按钮点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST: //相册或拍照

                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                    // Whether the first item has a compressed path decides, for the whole batch,
                    // whether compressed or original paths are stored.
                    if (list.get(0).getCompressPath()!=null){
                        for (LocalMedia lm:list) {
                            listImg.add(lm.getCompressPath());
                        }
                    }else {
                        for (LocalMedia lm:list) {
                            listImg.add(lm.getPath());
                        }
                    }

                    // Strips the marker and re-adds it at the end. For example, ["1"] plus picks a
                    // and b becomes ["1",a,b], then [a,b], then [a,b,"1"].
                    for (int i = 0; i < listImg.size(); i++) {
                        if (listImg.get(i).equals("1")){
                            listImg.remove(i);
                        }
                    }
                    listImg.add("1");
                    // A single pick rebuilds the adapter; a multi-pick keeps the existing adapter
                    // and only notifies it of the change.
                    if (list.size()<2){
                        gradAdapter = new GradAdapter(AddLearning_RecordsActivity.this, listImg);
                        add_discuss_grid.setAdapter(gradAdapter);
                    }else {
                        gradAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }


    /**
     * 选择日期
     */
    public void onOptionPicker(DatePicker.OnYearMonthDayPickListener onOptionPickListener) {
        // Builds a new picker on each call, limited to the years 1945 to 2050 and preselected to
        // today from the year, month and day fields. The caller's listener receives the chosen
        // date as strings.
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setRange(1945, 2050);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(onOptionPickListener);
        picker.show();
    }

}
