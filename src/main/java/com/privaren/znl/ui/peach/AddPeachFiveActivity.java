/*
 * Lets the user compose a question from text plus optional images, one voice recording and one
 * video, uploads each attachment, then posts the question with the server paths it got back. Media
 * arrive through the base class hooks requestImgData, requestAudioData and requestVideoData, which
 * fill three path lists and show them in the form. Pressing submit starts three independent
 * uploads, and each one sets its own flag and path and sends a PRESS_STATUS message. handlerVoid
 * posts the question only once all three flags are set, and an empty attachment list counts as an
 * instant success with an empty path.
 */
package com.privaren.znl.ui.peach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjManage_change_adapter;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.base.BaseRecordActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPeachFiveActivity extends BaseRecordActivity implements View.OnClickListener {

    /**
     * Message code that each upload step sends to the handler when it finishes.
     */
    private static final int PRESS_STATUS = 18;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private MyGridView consultation_add_img_grid;
    private Button consultation_add_submit;

    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;

    /**
     * Local paths of the chosen images; the grid adapter is built on this same list, so edits here
     * show after repush.
     */
    private List<String> listImg;
    /**
     * Holds at most one recording path, since requestAudioData clears it before adding.
     */
    private List<String> audioPath;
    private List<String> videoPath;
    private LinearLayout consultation_add_audio_l, consultation_add_img_l,
            consultation_add_video_l;
    private ScrollView scroll;
    /**
     * Server paths returned by the image, audio and video uploads, or empty strings when nothing
     * was attached; submit reads them.
     */
    private String pathI, pathA, pathV;
    /**
     * Completion flags for one submit round: postLogin clears them and each upload's success sets
     * its own.
     */
    private boolean audio = false, video = false, img = false;
    private TextView add_audio_length, add_audio_time;
    private ImageView add_audio_img, super_play;
    private EditText consultation_add_edit;
    private LinearLayout add_audio_l;
    private RelativeLayout super_relative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_submit);
        initView();
        initData();
    }

    @Override
    protected void audidStart(int img) {
        add_audio_img.setBackgroundResource(img);
    }

    @Override
    protected void audioPlaying(long time, int img) {
        add_audio_time.setText(time + "\"");
        add_audio_img.setBackgroundResource(img);
    }

    /**
     * audioPath is created in initView instead, so both init methods must run before any media
     * hook fills the lists.
     */
    private void initData() {
        listImg = new ArrayList<>();
        videoPath = new ArrayList<>();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        // The title image is hidden here, yet it still receives the cached office logo below.
        app_title_img.setVisibility(View.GONE);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("提问");


        // Falls back to an empty bean when nothing is cached under TitleInfo, so the logo load
        // never gets a null bean.
        MainModelBean objectAsT = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (objectAsT == null) {
            objectAsT = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, objectAsT.getOfficeLogo(), app_title_img));


        consultation_add_edit = (EditText) findViewById(R.id.consultation_add_edit);
        consultation_add_audio_l = (LinearLayout) findViewById(R.id.consultation_add_audio_l);
        consultation_add_img_l = (LinearLayout) findViewById(R.id.consultation_add_img_l);
        consultation_add_video_l = (LinearLayout) findViewById(R.id.consultation_add_video_l);
        consultation_add_img_grid = (MyGridView) findViewById(R.id.consultation_add_img_grid);
        consultation_add_submit = (Button) findViewById(R.id.consultation_add_submit);

        consultation_add_img_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes every entry equal to the pressed path, not just the pressed one; i--
                // re-checks the slot that shifted down after a removal, so [a, b, a] with a
                // pressed leaves [b].
                String remove = listImg.get(position);
                for (int i = 0; i < listImg.size(); i++) {
                    if (listImg.get(i).equals(remove)) {
                        listImg.remove(i);
                        i--;
                    }
                }
                repush();
                return true;
            }
        });
        consultation_add_audio_l.setOnClickListener(this);
        consultation_add_img_l.setOnClickListener(this);
        consultation_add_video_l.setOnClickListener(this);
        consultation_add_submit.setOnClickListener(this);
        add_audio_length = (TextView) findViewById(R.id.add_audio_length);
        add_audio_time = (TextView) findViewById(R.id.add_audio_time);
        add_audio_img = (ImageView) findViewById(R.id.add_audio_img);
        super_play = (ImageView) findViewById(R.id.super_play);
        super_relative = (RelativeLayout) findViewById(R.id.super_relative);
        super_relative.setOnClickListener(this);
        add_audio_l = (LinearLayout) findViewById(R.id.add_audio_l);
        scroll = (ScrollView) findViewById(R.id.scroll);
        add_audio_l.setOnClickListener(this);
        audioPath = new ArrayList<>();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation_add_video_l:
                hideInput(consultation_add_edit);
                selectVideo();
                break;
            case R.id.consultation_add_img_l:
                hideInput(consultation_add_edit);
                selectImg(consultation_add_img_l);
                break;
            case R.id.consultation_add_audio_l:
                hideInput(consultation_add_edit);
                selectAudio(consultation_add_audio_l);
                break;
            case R.id.consultation_add_submit:
                postLogin();
                break;
            case R.id.add_audio_l:
                // Plays the single kept recording.
                audioPlay(audioPath.get(0));
                break;
            case R.id.super_relative:
                Intent videoP = new Intent(this, VideoPlayActivity.class);
                // Opens the player on the single kept video with an empty title.
                videoP.putExtra("video", videoPath.get(0));
                videoP.putExtra("title", "");
                startActivity(videoP);
                break;
        }
    }


    @Override
    protected void handlerVoid(Message mes) {
        // Each upload message lands here, but the post is sent only after all three flags are
        // true. Earlier messages in a round do nothing; the flags are cleared before the post, so
        // one press posts once.
        if (audio && img && video) {
            audio = false;
            img = false;
            video = false;
            submit(pathI, pathA, pathV);
        }
    }

    @Override
    protected void requestAudioData(String audioPath, long seconds) {
        long newNum;
        // Clamps the duration to 20..300 for the bar width in dp: 12 s gives 20, 45 s gives 45,
        // 400 s gives 300, while the label still shows the raw seconds.
        if (seconds < 20) {
            newNum = 20;
        } else if (seconds > 300) {
            newNum = 300;
        } else {
            newNum = seconds;
        }
        // Only one recording is kept, so a new recording replaces the old one.
        this.audioPath.clear();
        this.audioPath.add(audioPath);
        add_audio_l.setVisibility(View.VISIBLE);
        add_audio_time.setText(seconds + "\"");
        add_audio_length.setWidth(DisplayUtils.dp2px(this, newNum));
    }

    @Override
    protected void requestImgData(List<LocalMedia> localMedia) {
        String path = null;
        for (LocalMedia localMedium : localMedia) {
            // Reset for each item so that an item with neither a compressed nor a cropped copy is
            // skipped instead of reusing the previous path; the compressed copy wins when both
            // exist.
            path = null;
            if (localMedium.isCompressed()) {
                path = localMedium.getCompressPath();
            } else if (localMedium.isCut()) {
                path = localMedium.getCutPath();
            }
            if (path != null) {
                listImg.add(path);
            }
        }
        repush();
    }


    @Override
    protected void requestVideoData(List<String> localMedia) {
        // Keeps only the first returned video, replacing any earlier one, and loads its thumbnail
        // through the image loader.
        videoPath.clear();
        videoPath.add(localMedia.get(0));
        ImageHelper.obtain().load(new ImgC<>(this, videoPath.get(0), super_play));
        super_relative.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the adapter on listImg; later calls only notify it, because it shares
     * that list.
     */
    public void repush() {
        if (myFruitfjManage_change_adapter != null) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();
        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(this, listImg);
            consultation_add_img_grid.setAdapter(myFruitfjManage_change_adapter);
        }
    }

    /**
     * The three uploads run at once and may finish in any order, which is why completion goes
     * through the flags and handlerVoid.
     */
    private void postLogin() {
        audio = false;
        video = false;
        img = false;
        upImgs();
        upAudio();
        upVideo();
    }


    private void upImgs() {
        // Only paths that are existing regular files are sent, so the request can carry fewer
        // files than listImg holds, even none.
        if (listImg.size() >= 1) {
            List<File> list = new ArrayList<>();
            for (String img : listImg) {
                File file = new File(img);
                if (file.isFile())
                    list.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addMessage/uploadMessageImage", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            // A failed status only shows the message and leaves img false, so this
                            // round never reaches submit; another press restarts all three
                            // uploads.
                            if (fileResultBean.getResultStatu().equals("true")) {
                                img = true;
                                pathI = fileResultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            // With no images the step succeeds at once with an empty path, so handlerVoid can
            // still see all three flags.
            img = true;
            pathI = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    private void upAudio() {
        // Same flow as upImgs, applied to the recording and sent under the voice field.
        if (audioPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            for (String img : audioPath) {
                File file = new File(img);
                if (file.isFile())
                    list.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addMessage/uploadMessageVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            if (fileResultBean.getResultStatu().equals("true")) {
                                audio = true;
                                pathA = fileResultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            audio = true;
            pathA = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }


    private void upVideo() {
        // Sends only the first video path, to a separate upload endpoint.
        if (videoPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            File file = new File(videoPath.get(0));
            if (file.isFile())
                list.add(file);
            NetWorkHelper.obtain().url("upload/video", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("video", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            if (fileResultBean.getResultStatu().equals("true")) {
                                video = true;
                                pathV = fileResultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            video = true;
            pathV = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    private void submit(String imgpath, String audiopath, String videoPath) {
        String content = consultation_add_edit.getText().toString().trim();
        // The text check runs only after the uploads have finished; blank text stops here with an
        // error and no post, and since the flags are already cleared, the next press uploads
        // again.
        if (TextUtils.isEmpty(content)) {
            XToast.error("提问问题不能为空").show();
            return;
        }

        // Posts with fixed fields (type 6, adderEmail 0, empty address) plus the three server
        // paths, any of which may be empty.
        NetWorkHelper.obtain().url("wytw/zxzx/addMessage", this)
                .params("adderName", loginInfobean.getNickname())
                .params("loginId", loginInfobean.getLoginId())
                .params("content", content)
                .params("avatar", loginInfobean.getAvatar())
                .params("adderEmail", 0)
                .params("address", "")
                .params("type", "6")
                .params("images", imgpath)
                .params("voice", audiopath)
                .params("videoUrl", videoPath)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // Returns result code 9 to the starting activity and closes the form.
                            setResult(9);
                            finish();
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });

    }

}
