/*
 * Edits one fruit-log entry received through the intent. It fills the form from that entry, lets
 * the user pick a date, and lets the user add images from the camera or gallery or remove them
 * with a long press. On save it uploads any local image files and then posts the log. imglist
 * backs the image grid and mixes the entry's existing paths with newly picked local paths, while
 * imgsListaa tracks only the entry's original paths. saveimg must run before submit, because it
 * builds path1, the comma-joined image string that submit sends.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjManage_change_adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_Manage_Change_bean;
import com.privaren.znl.bean.Myfruit_manageBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Myfruit_Manage_Change extends BaseActivity {

    private TextView app_title;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * Comma-joined image paths sent as the "imgs" parameter; saveimg rebuilds it before every
     * submit call.
     */
    private String path1 = "";
    private TextView fruit_manage_chnage_add;
    private EditText fruit_manage_chnage_content, fruit_manage_chnage_way;
    private MyGridView fruit_manage_chnage_img_gridview;
    private ImageView fruit_manage_chnage_img_add;
    private Button fruit_manage_chnage_save;
    /**
     * Items shown in the grid: the entry's original paths (copied in getDate) plus local file
     * paths added in onActivityResult.
     */
    private List<String> imglist;
    private List<String> imglist2;
    /**
     * oid is sent as the "id" parameter on save; tag equal to "1" makes a successful upload also
     * append the original image paths.
     */
    private String tag, oid;
    private Myfruit_manageBean.ChFruitlogsBean content;
    private PopupWindow popupWindow;
    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;
    /**
     * Holds the entry's original image paths; saveimg joins these into path1 alongside or instead
     * of newly uploaded ones.
     */
    private List<String> imgsListaa;
    private String id;
    /**
     * Today's date, with month already 1-based, used as the date picker's initial selection.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfruit_manage_change);
        initView();
        // When no entry is passed, content stays null and the form is left empty because getDate
        // is skipped.
        if (getIntent() != null) {
            Intent intent = getIntent();
            content = (Myfruit_manageBean.ChFruitlogsBean) intent.getSerializableExtra("content");
            oid = intent.getStringExtra("id");
            tag = intent.getStringExtra("tag");
            if (content != null) {
                // This is the same list object the entry holds, so long-press removals below also
                // change the entry's own list.
                imgsListaa = content.getImgsList();
                getDate();
            }
        }
    }

    private void initView() {
        imglist = new ArrayList<>();
        imglist2 = new ArrayList<>();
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
        // Title logo comes from the cached TitleInfo; when nothing is cached, an empty
        // MainModelBean is used instead.
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null) {
            titleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleInfo.getOfficeLogo(), app_title_img));

        fruit_manage_chnage_add = findViewById(R.id.fruit_manage_chnage_add);

        fruit_manage_chnage_content = findViewById(R.id.fruit_manage_chnage_content);
        fruit_manage_chnage_way = findViewById(R.id.fruit_manage_chnage_way);

        fruit_manage_chnage_img_add = findViewById(R.id.fruit_manage_chnage_img_add);
        fruit_manage_chnage_img_gridview = findViewById(R.id.fruit_manage_chnage_img_gridview);
        fruit_manage_chnage_save = findViewById(R.id.fruit_manage_chnage_save);
        fruit_manage_chnage_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveimg();
            }
        });
        fruit_manage_chnage_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hands back strings, and they are written as "year-month-day" into the
                // date field, which submit later reads and validates.
                onOptionPicker(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Log.i("date", year + "-" + month + "-" + day);
                        fruit_manage_chnage_add.setText(year + "-" + month + "-" + day);
                    }
                });
            }
        });
        fruit_manage_chnage_img_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Drops every equal path from imgsListaa, and the i-- re-checks the element that
                // shifted into the removed slot: for [a,b,b] with s=b, index 1 is removed, i
                // returns to 1, and the second b is removed too. A newly picked local path is not
                // in imgsListaa, so for it only the grid entry goes.
                String s = imglist.get(position);
                for (int i = 0; i < imgsListaa.size(); i++) {
                    if (imgsListaa.get(i).equals(s)) {
                        imgsListaa.remove(i);
                        i--;
                    }
                }
                imglist.remove(position);
                myFruitfjManage_change_adapter.notifyDataSetChanged();
                return true;
            }
        });

        fruit_manage_chnage_img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh, unshown window is assigned so the isShowing guard in bottomwindow lets
                // the popup open.
                popupWindow = new PopupWindow();
                bottomwindow(fruit_manage_chnage_img_add);

            }
        });
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1 to 12 months.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);


    }

    public void getDate() {
        // Copies each non-null entry field into the form; null fields keep whatever the layout
        // shows.
        app_title.setText(content.getLogType());
        if (content.getLogProcessMethod() != null) {
            fruit_manage_chnage_way.setText(content.getLogProcessMethod());
        }
        if (content.getLogWorkContent() != null) {
            fruit_manage_chnage_content.setText(content.getLogWorkContent());
        }
        if (content.getLogDate() != null) {
            fruit_manage_chnage_add.setText(content.getLogDate());
        }
        if (content.getImgsList() != null) {

            // addAll copies the elements, so imglist and imgsListaa are separate lists from here
            // on; repush builds the adapter on this first call.
            imglist.addAll(content.getImgsList());
            repush();
        }
    }


    private void saveimg() {
        // With no images at all, save returns silently and nothing is posted.
        if (imglist.size() < 1) {
            return;
        }
        // Only local files need uploading; remote paths are kept as they are
        List<File> list = new ArrayList<>();
        for (String s : imglist) {
            File file = new File(s);
            if (file.isFile()) {
                list.add(file);
            }
        }
        // No local files to upload, so path1 is built from the original paths alone, each with a
        // leading comma: [x,y] gives ",x,y", and an empty list gives "".
        if (list.size() <= 0) {
            path1 = "";
            for (int i = 0; i < imgsListaa.size(); i++) {
                path1 += "," + imgsListaa.get(i);
            }
            submit();

        } else {
            // Sends the local files as "logsImg". When the result status is not "true", submit is
            // not called and the screen stays open.
            NetWorkHelper.obtain().url("fruitLogs/logsImg", this).params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("logsImg", list, new DialogGsonCallback<Myfruit_Manage_Change_bean>(this) {
                        @Override
                        protected void Success(Myfruit_Manage_Change_bean myavater) {
                            Log.i("tag", myavater.toString());
                            if (myavater.getResultStatu().equals("true")) {
                                // The server's returned path starts path1; for tag "1", an upload
                                // path "p" plus original [x] becomes "p,x".
                                path1 = myavater.getPath();
                                if (tag.equals("1")) {
                                    for (int i = 0; i < imgsListaa.size(); i++) {
                                        path1 += "," + imgsListaa.get(i);
                                    }
                                }

                                submit();
                            }
                        }
                    });

        }
    }

    /**
     * Checks the date, work content and process method in that order, stopping with an error toast
     * at the first empty one, then posts the log. Every response, success or not, shows the server
     * message and closes the screen.
     */
    private void submit() {
        // The entry's own id goes out as "aid", or as an empty string when it has none.
        if (content.getId() == null) {
            id = "";
        } else {
            id = content.getId();
        }
        String logdate = fruit_manage_chnage_add.getText().toString().trim();
        if (TextUtils.isEmpty(logdate)) {
            XToast.error("选择时间").show();
            return;
        }
        String logWorkContent = fruit_manage_chnage_content.getText().toString().trim();
        if (TextUtils.isEmpty(logWorkContent)) {
            XToast.error("填写工作内容").show();
            return;
        }
        String logProcessMethod = fruit_manage_chnage_way.getText().toString().trim();
        if (TextUtils.isEmpty(logProcessMethod)) {
            XToast.error("填写处理方式").show();
            return;
        }


        // Sends the stored key as logType, not the display text shown in the title; oid from the
        // intent is the "id" parameter.
        NetWorkHelper.obtain().url("fruitLogs/saveFruitLog", this).params("loginId", loginInfobean.getLoginId())
                .params("id", oid)
                .params("logType", content.getLogTypeKey())
                .params("logDate", logdate)
                .params("logWorkContent", logWorkContent)
                .params("logProcessMethod", logProcessMethod)
                .params("aid", id)
                .params("imgs", path1)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                        finish();
                    }
                });
    }

    /**
     * Opens a non-cycling date picker limited to 1945 to 2050, starting on today's date, and
     * passes picks to the given listener.
     */
    public void onOptionPicker(DatePicker.OnYearMonthDayPickListener onOptionPickListener) {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0f);
        picker.setShadowColor(Color.RED, 40);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setRange(1945, 2050);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(onOptionPickListener);
        picker.show();
    }

    public void bottomwindow(View view) {
        // Stops a second popup from opening while one is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popwindos_item, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown full-width against the bottom-left of the screen, with the y offset taken from the
        // anchor view's on-screen position.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // The buttons belong to the newly inflated layout, so listeners are attached after each
        // inflation.
        setButtonListeners(layout);
    }

    private void setButtonListeners(LinearLayout layout) {

        Button camera = (Button) layout.findViewById(R.id.camera);
        Button gallery = (Button) layout.findViewById(R.id.gallery);
        Button cancel = (Button) layout.findViewById(R.id.cancel);

        camera.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Opens the camera with compression and scaling; the photo comes back to
                    // onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(Myfruit_Manage_Change.this)
                            .openCamera(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }

        });


        gallery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Opens the image gallery with compression; the chosen images return to
                    // onActivityResult under the same CHOOSE_REQUEST code.
                    PictureSelector.create(Myfruit_Manage_Change.this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(2)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }

        });


        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });

    }

    /**
     * Builds the adapter once over imglist and afterwards only notifies it, so any change made to
     * imglist shows up in the grid after this call.
     */
    public void repush() {
        if (myFruitfjManage_change_adapter != null) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();

        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(Myfruit_Manage_Change.this, imglist);
            fruit_manage_chnage_img_gridview.setAdapter(myFruitfjManage_change_adapter);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results other than a successful picker return.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Whether the first item has a compressed path decides for the whole batch: either all
            // compressed paths or all original paths are added.
            if ((selectList.get(0).getCompressPath()) != null) {
                for (LocalMedia localMedia : selectList) {
                    imglist.add(localMedia.getCompressPath());
                }
            } else {
                for (LocalMedia localMedia : selectList) {
                    imglist.add(localMedia.getPath());
                }
            }
            repush();
        }
    }
}
