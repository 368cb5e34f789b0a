/*
 * Lets the user write a discussion post with a title, body, channel tag and images, then submits
 * it. Picked image paths live in listImg next to a "1" placeholder that is kept last, and a tap on
 * that placeholder opens the camera/gallery popup. Dragging an image tile onto the add_discuss_un
 * strip removes it. The tag comes back from ChannelActivity through onActivityResult. On submit,
 * any images are uploaded first and the returned path is passed to sendNetWorkData, which posts
 * the discussion and closes the screen on success.
 */
package com.privaren.znl.ui.university;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.List;

public class AddDisussActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private EditText add_discuss_title, add_discuss_content;
    private MoveGridView add_discuss_grid;
    private TextView add_discuss_submit;
    /**
     * Drop strip shown only while a tile is dragged; its top edge sets the removal threshold.
     */
    private TextView add_discuss_un;
    private GradAdapter gradAdapter;
    /**
     * Grid model: local image paths plus the placeholder "1", which onActivityResult moves to the
     * end after each pick. Every entry other than "1" is treated as a file path in submit.
     */
    private List<String> listImg;
    private PopupWindow popupWindow;
    /**
     * Rebuilt from listImg on each submit, skipping the placeholder.
     */
    private List<File> files;
    /**
     * Last focus state reported by either text field, used to hide the soft keyboard before the
     * popup opens or a drag starts.
     */
    private boolean hasFocu;
    private TextView discuss_txt;
    /**
     * Chosen channel label; empty until ChannelActivity replies, and submit stops while it stays
     * empty.
     */
    private String tags;//标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_disuss);

        listImg = new ArrayList<>();
        // Seeds the placeholder so the grid starts with only the add entry.
        listImg.add("1");
        tags = "";
        initView();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("讨论发布");
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow closes the screen and discards the draft.
                finish();
            }
        });

        add_discuss_title = (EditText) findViewById(R.id.add_discuss_title);
        add_discuss_content = (EditText) findViewById(R.id.add_discuss_content);
        add_discuss_grid = (MoveGridView) findViewById(R.id.add_discuss_grid);
        add_discuss_submit = (TextView) findViewById(R.id.add_discuss_submit);
        add_discuss_un = (TextView) findViewById(R.id.add_discuss_un);

        add_discuss_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        gradAdapter = new GradAdapter(this, listImg);
        add_discuss_grid.setAdapter(gradAdapter);
        add_discuss_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder reacts to taps; image tiles do nothing here.
                if (listImg.get(position).equals("1")) {
                    bottomwindow(add_discuss_grid);
                    if (hasFocu) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Both fields share one window, so the title's token hides the keyboard
                        // whichever field has focus.
                        inputMethodManager.hideSoftInputFromWindow(add_discuss_title.getWindowToken(), 0);
                    }
                }
            }
        });
        add_discuss_grid.setOnUninstallListener(new UninstallListener() {
            @Override
            public void onMoveListener(int p, int pp) {
                // Shows the drop strip as soon as a drag begins.
                add_discuss_un.setVisibility(View.VISIBLE);
                if (hasFocu) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(add_discuss_title.getWindowToken(), 0);
                }
            }

            @Override
            public void onUninstallListener(int y, int position) {
                add_discuss_un.setVisibility(View.GONE);
                // The placeholder is never removed, wherever it is released.
                if (listImg.get(position).equals("1")) {

                } else {
                    if (y > add_discuss_un.getY() - DisplayUtils.dp2px(AddDisussActivity.this, 20)) {
                        listImg.remove(position);
                        gradAdapter = new GradAdapter(AddDisussActivity.this, listImg);
                        add_discuss_grid.setAdapter(gradAdapter);
                    }
                }
            }
        });
        add_discuss_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields write the same flag, so it reflects whichever field reported a focus
                // change last.
                hasFocu = hasFocus;
            }
        });
        add_discuss_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocu = hasFocus;
            }
        });

        discuss_txt = findViewById(R.id.discuss_txt);
        discuss_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDisussActivity.this, ChannelActivity.class);
                // The current label is sent as the "tags" extra, or an empty string when it is
                // blank. The reply is recognised in onActivityResult by result code 9, not by this
                // request code.
                String t = discuss_txt.getText().toString().trim();
                if (TextUtils.isEmpty(t)) {
                    intent.putExtra("tags", "");
                } else {
                    intent.putExtra("tags", t);
                }
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Checks title, content and tag in that order and shows a toast for the first two. A missing
     * tag returns without a message. Images then go through the upload call before the post, or
     * the post is sent directly with an empty image path.
     */
    private void submit() {
        final String title = add_discuss_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            XToast.error("请添加标题").show();
            return;
        }
        final String content = add_discuss_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("请添加内容").show();
            return;
        }
        if (TextUtils.isEmpty(tags)) {
            return;
        }
        files = new ArrayList<>();
        // Collects every non-placeholder entry as a File; for example, ["a.jpg","1"] yields one
        // file.
        for (int i = 0; i < listImg.size(); i++) {
            if (listImg.get(i).equals("1")) {

            } else {
                files.add(new File(listImg.get(i)));
            }
        }
        if (files.size()>0){
            // The upload response's path becomes the post's image parameter. Nothing is posted if
            // that result is null or its status is not "true".
            NetWorkHelper.obtain()
                    .url("un/addDiscuss/uploadImage", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", files, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean!=null){
                                if (resultBean.getResultStatu().equals("true")){
                                    sendNetWorkData(resultBean.getPath(), title, content);
                                }
                            }
                        }
                    });
        }else {
            sendNetWorkData("", title, content);
        }
    }

    /**
     * Posts the discussion with a fixed cid "0" and type "discuss", plus the user's id and
     * nickname from the inherited loginInfobean.
     */
    private void sendNetWorkData(String img, String title, String content) {
        NetWorkHelper.obtain()
                .url("un/addDiscuss", this)
                .params("title", title)
                .params("cid", "0")
                .params("content", content)
                .params("image", img)
                .params("type", "discuss")
                .params("tags", tags)
                .params("loginId", loginInfobean.getLoginId())
                .params("nickname", loginInfobean.getNickname())
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // A "true" status shows the server message and closes the screen. Any
                        // other status shows the message as an error and keeps the form.
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                            finish();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Opens the camera/gallery/cancel popup anchored to the given view. A second call while the
     * popup is showing does nothing.
     */
    public void bottomwindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout view1 = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item,
                null);
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.Popupwindow);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The y offset is the anchor's negated screen top; for example, a grid at y=800 gives
        // -800.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);// 需要指定Gravity
        setButtonListeners(view1);
    }

    /**
     * Each button acts only while the popup is still showing. Camera and gallery both launch
     * PictureSelector with CHOOSE_REQUEST and compression on, the gallery allowing multiple picks,
     * and then dismiss the popup.
     */
    private void setButtonListeners(LinearLayout layout) {
        Button mpictrueBtn = (Button) layout.findViewById(R.id.camera);
        Button mselectBtn = (Button) layout.findViewById(R.id.gallery);
        Button mcancel = (Button) layout.findViewById(R.id.cancel);
        // 设置按钮监听
        mpictrueBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    PictureSelector.create(AddDisussActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }
        });
        // 设置按钮监听
        mselectBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    PictureSelector.create(AddDisussActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    popupWindow.dismiss();
                }
            }
        });
        // 设置按钮监听
        mcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);

                // Whether the first item has a compressed path decides, for the whole batch,
                // between compressed and original paths.
                LocalMedia localMedia0 = obtainMultipleResult.get(0);
                if (null != localMedia0.getCompressPath()) {
                    for (LocalMedia localMedia : obtainMultipleResult) {
                        listImg.add(localMedia.getCompressPath());
                    }
                } else {
                    for (LocalMedia localMedia : obtainMultipleResult) {
                        listImg.add(localMedia.getPath());
                    }
                }
                // Strips the placeholder and re-appends it so it stays last. For example,
                // ["a","1"] plus picks b and c becomes ["a","1","b","c"], then ["a","b","c","1"].
                for (int i = 0; i < listImg.size(); i++) {
                    if (listImg.get(i).equals("1")) {
                        listImg.remove(i);
                    }
                }
                listImg.add("1");
                // A single pick rebuilds the adapter; larger batches only notify the existing one.
                if (obtainMultipleResult.size() < 2) {
                    gradAdapter = new GradAdapter(this, listImg);
                    add_discuss_grid.setAdapter(gradAdapter);
                } else {
                    gradAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == 9) {
            // Result code 9 carries the chosen channel in the "tags" extra. It is shown in
            // discuss_txt and kept in tags for submit.
            String channel = data.getStringExtra("tags");
            discuss_txt.setText(channel);
            tags = channel;
        }
    }
}
