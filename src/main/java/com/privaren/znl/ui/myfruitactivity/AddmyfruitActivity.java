/*
 * Lets the user create a new orchard or edit an existing one by entering a name, choosing a fruit
 * type and attaching a square photo. onCreate reads the mode from the intent, wires the views,
 * then asks the server for the type list. A chosen photo is uploaded at once through orchard/oimg,
 * and the returned id and path are kept in fields. The save button later sends the form with that
 * server path to orchard/SaFruitInfo (add) or orchard/fruUpdate (edit). Saving a new orchard
 * therefore needs an upload callback to have filled imgpath1 first.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.FruitClassificBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.Savefruitbean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 果园个人中心添加果园
 */
public class AddmyfruitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in bottomwindow by a CameraPopWindow built around the inflated layout and anchored
     * to the photo row.
     */
    private PopupWindow popupWindow;
    private TextView fruit_type, app_title;
    private ImageView app_title_img, fruit_img, save_img;
    private EditText fruit_name;
    private LinearLayout photo_fruit;
    private LoginInfobean loginInfobean;
    private MyFruitnumbean.PerOrchardBean fruit;
    /**
     * imgpath is the local file to upload (in edit mode it first holds the existing cover), while
     * imgpath1 is the path the server returns after an upload and is what save sends as "path".
     */
    private String imgpath, imgpath1;
    private int tag;//1-添加，2-修改
    private List<FruitClassificBean.ListEntity> list;//存放果园分类
    private int ntype;//果园类型
    private String[] fruittype;//果园分类名称
    private String type;
    private String cutPath;
    private boolean hasFocus;//输入框软键盘
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    /**
     * Extra read from the intent; 1 fixes the type label and, like any non-zero value, keeps the
     * type picker from being attached.
     */
    private int tao;
    /**
     * Server id of the last uploaded photo, set in the upload callbacks.
     */
    private String imgid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfruit);

        Intent intent = getIntent();

        // Both extras default to 0 when absent, so a launch without "tag" matches neither the add
        // check nor the edit branch that loads the orchard.
        tag = intent.getIntExtra("tag", 0);
        tao = intent.getIntExtra("tao", 0);
        Log.i("tag", "" + tag);
        if (tag == 2) {

            // Only edit mode carries the orchard; initView reads its cover, name and type, so this
            // must run before initView.
            fruit = (MyFruitnumbean.PerOrchardBean) intent.getSerializableExtra("fruit");
            Log.i("tag", fruit.toString());
        }
        // initView also loads loginInfobean from the cache, which initData needs for its loginId
        // parameter, so the order of these calls matters.
        initView();

        list = new ArrayList<>();
        // Built-in type names used until the server list arrives, so the picker has entries even
        // if the request is slow or fails.
        fruittype = new String[]{"早熟苹果", "晚熟苹果", "冬枣", "核桃"};
        initData();
    }

    //请求网络拿到果园分类
    private void initData() {
        NetWorkHelper.obtain()
                .url("orchard/getFruType", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<FruitClassificBean>(this) {
                    @Override
                    protected void Success(final FruitClassificBean fruitClassificBean) {
                        // On success both the entity list and the name array are replaced from the
                        // same response, so index i of fruittype matches list.get(i).
                        if (fruitClassificBean.getResultStatu().equals("true")) {
                            list = fruitClassificBean.getList();
                            int size = fruitClassificBean.getList().size();
                            fruittype = new String[size];
                            for (int i = 0; i < size; i++) {
                                fruittype[i] = fruitClassificBean.getList().get(i).getType();
                            }

                        } else {
                            // A false status restores the built-in names but leaves list as it
                            // was, empty unless an earlier call filled it, so submit then finds no
                            // id for the type.
                            fruittype = new String[]{"早熟苹果", "晚熟苹果", "冬枣", "核桃"};
                        }


                    }
                });

    }


    private void initView() {
        // Cached login object; its loginId is sent with every request in this screen and its
        // nickname as the owner.
        loginInfobean = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");

        fruit_name = (EditText) findViewById(R.id.fruit_name);
        // Tracks focus so hideInput only asks the input method service to close the keyboard when
        // the name field actually has it.
        fruit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AddmyfruitActivity.this.hasFocus = hasFocus;
            }
        });
        fruit_type = (TextView) findViewById(R.id.fruit_type);
        photo_fruit = (LinearLayout) findViewById(R.id.photo_fruit);
        fruit_img = (ImageView) findViewById(R.id.fruit_img);
        save_img = (ImageView) findViewById(R.id.save_img);
        // Only a plain add launch (tao 0, tag 1) can open the type picker; otherwise the type
        // comes from the orchard or the fixed label below.
        if (tao == 0 && tag == 1) {
            fruit_type.setOnClickListener(this);
        }

        photo_fruit.setOnClickListener(this);
        save_img.setOnClickListener(this);

        if (tag == 1) {
            //添加果园
            fruit_img.setVisibility(View.GONE);
        } else {
            //修改果园
            fruit_img.setVisibility(View.VISIBLE);
            // Holds the existing cover so a re-upload without picking has a value, until
            // onActivityResult replaces it with a local file.
            imgpath = fruit.getCover();//为图片地址赋值
            ImageHelper.obtain().load(new ImgC<String>(this, fruit.getCover(), fruit_img, true));
            fruit_name.setText(fruit.getOname());
            fruit_type.setText(fruit.getType());
        }
        // Runs after the edit branch, so tao 1 overrides any type text loaded from the orchard.
        if (tao == 1) {
            fruit_type.setText("桃子");
        }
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
        app_title.setText("添加果园");


        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        // Falls back to an empty bean when nothing is cached, so getOfficeLogo can be called
        // without a null check.
        if (titleInfo == null) titleInfo = new MainModelBean();
        ImageHelper.obtain().load(new ImgC<String>(this, titleInfo.getOfficeLogo(), app_title_img));

    }


    /**
     * Routes clicks from the three views registered in initView: type row, photo row and save
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fruit_type://果园类型
                onOptionPicker(fruittype, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String item) {
                        type = fruittype[position];
                        // ntype is 1-based: picking position 0 gives 1, position 3 gives 4.
                        ntype = position + 1;
                        fruit_type.setText(type);
                    }
                });
                break;
            case R.id.photo_fruit://拍照选择果园头像
                hideInput();
                // A fresh, unshown window is assigned before bottomwindow, which checks whether
                // the current window is showing.
                popupWindow = new PopupWindow();
                bottomwindow(photo_fruit);
                break;
            case R.id.save_img://保存
                if (tag == 1) {
                    //添加果园
                    submit(imgid);
                } else {
                    //修改果园
                    if (imgpath1 == null) {
                        // With no new upload in edit mode, the existing cover path is sent again
                        // so the update keeps the current image.
                        imgpath1 = fruit.getCover();
                        submitxiugai(fruit.getId());
                    } else {
                        submitxiugai(fruit.getId());
                    }
                }

                break;
        }
    }

    //隐藏软键盘
    private void hideInput() {
        // The window token of the name field is used because that is the view the keyboard is
        // attached to.
        if (hasFocus){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fruit_name.getWindowToken(),0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the image and both paths unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    fruit_img.setVisibility(View.VISIBLE);
                    // Both camera and gallery use CHOOSE_REQUEST with single selection, so only
                    // the first entry is read.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的

                    cutPath = selectList.get(0).getCompressPath();
                    // Compression runs after cropping, so a non-null compressed path is the final
                    // file; otherwise the cropped file is shown and uploaded.
                    if (cutPath != null) {
                        ImageHelper.obtain().load(new ImgC<String>(this, cutPath, fruit_img, true));
                        imgpath = cutPath;
                    } else {
                        String cutPathabs = selectList.get(0).getCutPath();
                        ImageHelper.obtain().load(new ImgC<String>(this, cutPathabs, fruit_img, true));
                        imgpath = cutPathabs;

                    }
                    // The photo is uploaded immediately after picking, so imgpath1 and imgid
                    // reflect the latest picture before save is pressed.
                    if (tag == 1) {
                        sumbitimg();
                    } else {
                        sumbitimgxiugai(fruit.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Shows a modal single-column picker; taps outside do not close it and the list does not wrap
     * around.
     */
    public void onOptionPicker(String[] strings, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        // Preselects the second entry, so with the built-in list the wheel opens on the second
        // name.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    public void bottomwindow(View view) {
        // Skips building another popup when the current one is still on screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        // Camera and gallery choices from this popup both end in onActivityResult with the same
        // request code.
        popupWindow = new CameraPopWindow(layout, view);
        ((CameraPopWindow) popupWindow).setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                // Camera capture is cropped to a 1:1 square with scaling enabled and then
                // compressed.
                PictureSelector.create(AddmyfruitActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)
                        .compress(true)
                        .scaleEnabled(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            // Gallery choice is limited to one image, then cropped to 1:1 and compressed like the
            // camera path.
            @Override
            public void select() {

                //图片选择单图选择
                PictureSelector.create(AddmyfruitActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(1)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            }
        });
        // Sets a background drawable on the popup, which PopupWindow uses when drawing and
        // dismissing the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    //添加果园 提交网络
    private void submit(String id) {
        String name = fruit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToast.error("为果园起个名字吧").show();
            return;
        }
        String type = fruit_type.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            XToast.error("果园类型不能为空").show();
            return;
        }
        // Checks the server path rather than the local file, so a photo that was picked but whose
        // upload has not returned yet still fails this check.
        if (TextUtils.isEmpty(imgpath1)){
            XToast.error("果园头像不能为空").show();
            return;
        }
        // Looks up the id of the type whose name matches the row text; with duplicate names the
        // last match wins, and with no match it stays null.
        String ntypeid=null;
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(list.get(i).getType())) {
                ntypeid = list.get(i).getId();
            }
        }

        NetWorkHelper.obtain()
                .url("orchard/SaFruitInfo", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("oname", name)
                .params("owner", loginInfobean.getNickname())
                .params("type", type)
                .params("ntype", ntypeid)
                .params("path", imgpath1)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean deletefruitbean) {
                        if (deletefruitbean.getResultStatu().equals("true")) {
                            XToast.success(deletefruitbean.getResultMsg()).show();
                        } else {
                            XToast.error(deletefruitbean.getResultMsg()).show();
                        }
                        // Result code 9 is set and the screen closes whatever the status, so the
                        // caller can reload its list.
                        setResult(9);//刷新
                        finish();

                    }
                });
    }

    //修改果园
    private void submitxiugai(String id) {
        String name = fruit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToast.error("为果园起个名字吧").show();
            return;
        }
        String type = fruit_type.getText().toString().trim();
        if (fruit_type.getText() == null) {
            XToast.error("果园类型不能为空").show();
            return;
        }


        // Edit mode reuses the orchard's stored numeric type; if parsing fails, ntype keeps its
        // previous value, 0 unless the picker set it.
        try {
            ntype = Integer.parseInt(fruit.getNtype());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fixed label set for tao 1 always sends type 5, overriding the stored value; for
        // example a stored "2" with that label is sent as 5.
        if (type.equals("桃子")) {
            ntype = 5;
        }
        NetWorkHelper.obtain()
                .url("orchard/fruUpdate", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("oname", name)
                .params("type", type)
                .params("ntype", ntype)
                .params("id", id)
                .params("path", imgpath1)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean deletefruitbean) {
                        // Only a successful update closes the screen, so after an error the user
                        // can edit and save again.
                        if (deletefruitbean.getResultStatu().equals("true")) {
                            XToast.success(deletefruitbean.getResultMsg()).show();
                            finish();
                        } else {
                            XToast.error(deletefruitbean.getResultMsg()).show();
                        }

                    }
                });


    }


    /**
     * Uploads the picked local file as a one-item list under the "mlgb" field for a new orchard;
     * no orchard id is sent because none exists yet.
     */
    public void sumbitimg() {
        if (imgpath == null) {
            XToast.error("果园头像不能为空").show();
            return;
        }
        File file = new File(imgpath);
        List<File> list = new ArrayList<>();
        list.add(file);
        NetWorkHelper.obtain()
                .url("orchard/oimg", this)
                .params("loginId", loginInfobean.getLoginId())
                .PushCallFile("mlgb", list, new DialogGsonCallback<Savefruitbean>(this) {
                    @Override
                    protected void Success(Savefruitbean deletefruitbean) {
                        if (deletefruitbean.getResultStatu().equals("true")) {
                            XToast.success(deletefruitbean.getResultMsg()).show();
                        } else {
                            XToast.error(deletefruitbean.getResultMsg()).show();
                        }
                        // The id and path are stored whatever the status, so a failed upload may
                        // overwrite an earlier server path.
                        imgid = deletefruitbean.getId();
                        imgpath1 = deletefruitbean.getPath();
                    }
                });
    }

    /**
     * Same upload as sumbitimg but with the orchard id added, so the server can link the photo to
     * the orchard being edited.
     */
    public void sumbitimgxiugai(String id) {
        if (imgpath == null) {
            XToast.error("果园头像不能为空").show();
            return;
        }
        File file = new File(imgpath);
        List<File> list = new ArrayList<>();
        list.add(file);
        NetWorkHelper.obtain()
                .url("orchard/oimg", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PushCallFile("mlgb", list, new DialogGsonCallback<Savefruitbean>(this) {
                    @Override
                    protected void Success(Savefruitbean deletefruitbean) {
                        if (deletefruitbean.getResultStatu().equals("true")) {
                            XToast.success(deletefruitbean.getResultMsg()).show();
                        } else {
                            XToast.error(deletefruitbean.getResultMsg()).show();
                        }
                        // Storing the returned path means the later save sends the new image
                        // instead of the original cover.
                        imgid = deletefruitbean.getId();
                        imgpath1 = deletefruitbean.getPath();
                    }
                });
    }
}
