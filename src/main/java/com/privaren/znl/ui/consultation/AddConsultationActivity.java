/*
 * Builds a question from typed text plus optional images, one audio recording and one video,
 * uploads each kind of attachment to its own endpoint, then posts the question with the paths the
 * server returns. Picked media arrives through the requestAudioData, requestImgData and
 * requestVideoData callbacks, which fill the path lists and show previews. A submit press clears
 * three flags and starts all three uploads. Each upload, or an empty list, sets its flag, stores a
 * path and sends PRESS_STATUS to handler. When all three flags are set, handlerVoid calls submit,
 * which checks the text and posts the question.
 */
package com.privaren.znl.ui.consultation;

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
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.base.BaseRecordActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddConsultationActivity extends BaseRecordActivity implements View.OnClickListener {
    private Toolbar app_toolbar;
    private TextView app_title;
    private ImageView app_title_img;
    private AppBarLayout appbar;
    private EditText consultation_add_edit;
    private LinearLayout consultation_add_audio_l;
    private LinearLayout consultation_add_img_l;
    private LinearLayout consultation_add_video_l;
    private MyGridView consultation_add_img_grid;
    /**
     * Local paths of compressed or cropped images, and it may hold duplicates. The grid adapter is
     * built on this same list instance, so changes appear after repush.
     */
    private List<String> listImg;
    private Button consultation_add_submit;
    private TextView add_audio_length;
    private TextView add_audio_time;
    private ImageView add_audio_img;
    private ImageView super_play;
    private RelativeLayout super_relative;
    private LinearLayout add_audio_l;
    private ScrollView scroll;
    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;
    /**
     * Holds at most one recording path, because requestAudioData clears it before adding;
     * add_audio_l plays index 0.
     */
    private List<String> audioPath;
    /**
     * Holds at most one video path, because requestVideoData clears it before adding.
     */
    private List<String> videoPath;
    /**
     * Each flag is true once its upload for the current press has succeeded or had nothing to
     * send.
     */
    private boolean audio = false;
    private boolean video = false;
    private boolean img = false;
    /**
     * Server path from the matching upload, or "" when there was nothing to upload; handlerVoid
     * passes these to submit.
     */
    private String pathI;
    private String pathA;
    private String pathV;
    /**
     * Message code each upload sends when it finishes, checked by handlerVoid.
     */
    private static final int PRESS_STATUS = 0x12;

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
        // Shows the elapsed time followed by a double-quote mark and swaps the animation frame
        // supplied by the base class.
        add_audio_time.setText(time + "\"");
        add_audio_img.setBackgroundResource(img);
    }

    private void initData() {
        listImg = new ArrayList<>();
        audioPath = new ArrayList<>();
        videoPath = new ArrayList<>();
        audio = false;
        img = false;
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_title_img.setVisibility(View.GONE);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Back navigation just finishes; nothing picked or typed is kept.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("提问");
        consultation_add_edit = (EditText) findViewById(R.id.consultation_add_edit);
        consultation_add_audio_l = (LinearLayout) findViewById(R.id.consultation_add_audio_l);
        consultation_add_audio_l.setOnClickListener(this);
        consultation_add_img_l = (LinearLayout) findViewById(R.id.consultation_add_img_l);
        consultation_add_img_l.setOnClickListener(this);
        consultation_add_video_l = (LinearLayout) findViewById(R.id.consultation_add_video_l);
        consultation_add_video_l.setOnClickListener(this);
        consultation_add_img_grid = (MyGridView) findViewById(R.id.consultation_add_img_grid);
        consultation_add_submit = (Button) findViewById(R.id.consultation_add_submit);
        consultation_add_img_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry equal to the pressed path is removed, not only the pressed position,
                // and i-- revisits the index that shifted down. With [a,b,a] and position 0, the
                // first a goes (i back to 0), b stays, the second a goes, leaving [b].
                String s = listImg.get(position);
                for (int i = 0; i < listImg.size(); i++) {
                    if (listImg.get(i).equals(s)) {
                        listImg.remove(i--);
                    }
                }
                // The adapter shares listImg, so notifying it is enough to redraw the grid.
                repush();
                return true;
            }
        });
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation_add_audio_l:
                // The keyboard is hidden before each picker opens, so it does not cover the
                // picker.
                hideInput(consultation_add_edit);
                selectAudio(consultation_add_audio_l);
                break;
            case R.id.consultation_add_img_l:
                hideInput(consultation_add_edit);
                selectImg(consultation_add_img_l);
                break;
            case R.id.consultation_add_video_l:
                hideInput(consultation_add_edit);
                selectVideo();
                break;
            case R.id.consultation_add_submit:
                pushFile();
                break;
            case R.id.super_relative:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // This code makes super_relative visible only in requestVideoData, after videoPath
                // has been given its entry.
                intent.putExtra("video", videoPath.get(0));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.add_audio_l:
                // add_audio_l is made visible only in requestAudioData, after audioPath has been
                // given its entry.
                audioPlay(audioPath.get(0));
                break;

        }
    }

    /**
     * Runs for every PRESS_STATUS message. The final post goes out only once all three uploads
     * have reported, so whichever finishes last triggers it. An upload whose reply is not "true"
     * never sets its flag, and submit then waits for the next press. The flags are cleared before
     * submitting, so one press posts once.
     */
    @Override
    protected void handlerVoid(Message msg) {
        if (audio && img && video) {
            audio = false;
            img = false;
            video = false;
            submit(pathI, pathA, pathV);
        }
    }

    @Override
    protected void requestAudioData(String audioPath, long time) {
        // bar width is clamped to 20..300 dp, the shown time is not
        long length = time;
        // A 12 recording gets a 20 dp bar but shows 12"; 450 gets a 300 dp bar but shows 450".
        if (time < 20) {
            length = 20;
        } else if (time > 300) {
            length = 300;
        }
        // Only one recording is kept, so a new recording replaces the old one.
        this.audioPath.clear();
        this.audioPath.add(audioPath);
        add_audio_l.setVisibility(View.VISIBLE);
        add_audio_time.setText(time + "\"");
        add_audio_length.setWidth(DisplayUtils.dp2px(this, length));
    }

    @Override
    protected void requestImgData(List<LocalMedia> localMedia) {
        // The compressed path is taken first, then the cropped path; media that is neither
        // compressed nor cut is skipped.
        for (LocalMedia media : localMedia) {
            String s = null;
            if (media.isCompressed()) {
                s = media.getCompressPath();
            } else if (media.isCut()) {
                s = media.getCutPath();
            }
            if (s != null)
                listImg.add(s);
        }
        repush();
    }

    @Override
    protected void requestVideoData(List<String> localMedia) {
        // Only the first returned path is kept, and its preview is loaded into super_play.
        videoPath.clear();
        videoPath.add(localMedia.get(0));
        ImageHelper.obtain().load(new ImgC<>(this, videoPath.get(0), super_play));
        super_relative.setVisibility(View.VISIBLE);
    }


    /**
     * The first call creates the adapter and binds it to listImg; later calls only notify it.
     * Because of this, listImg must not be replaced with a new list after that first call.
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
     * Flags are cleared first so results from an earlier press cannot count toward this one. An
     * empty attachment list reports at once, before the network uploads return.
     */
    private void pushFile() {
        audio = false;
        video = false;
        img = false;
        upImgs();
        upAudio();
        upVideo();
    }

    private void upImgs() {
        // Paths that are not regular files are dropped silently; if every path drops, the empty
        // list is still passed to PushCallFile.
        if (listImg.size() >= 1) {
            List<File> list = new ArrayList<>();
            for (String s : listImg) {
                File file = new File(s);
                if (file.isFile())
                    list.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addMessage/uploadMessageImage", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            // A null reply sets no flag, so this press never reaches submit.
                            if (resultBean != null) {
                                if (resultBean.getResultStatu().equals("true")) {
                                    img = true;
                                    pathI = resultBean.getPath();
                                    handler.sendEmptyMessage(PRESS_STATUS);
                                } else {
                                    XToast.error(resultBean.getResultMsg()).show();
                                }
                            }
                        }
                    });
        } else {
            // With no images, the flag is set with an empty path so the other uploads alone decide
            // when submit runs.
            img = true;
            pathI = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    private void upAudio() {
        if (audioPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            for (String s : audioPath) {
                File file = new File(s);
                if (file.isFile())
                    list.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addMessage/uploadMessageVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            // Only a "true" status sets the flag; any other status shows the
                            // server message, and the user has to press submit again.
                            if (resultBean.getResultStatu().equals("true")) {
                                audio = true;
                                pathA = resultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(resultBean.getResultMsg()).show();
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
        if (videoPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            // Only the first video is uploaded, and it is skipped if it is not a regular file.
            File file = new File(videoPath.get(0));
            if (file.isFile())
                list.add(file);
            NetWorkHelper.obtain().url("upload/video", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("video", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")) {
                                video = true;
                                pathV = resultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(resultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            video = true;
            pathV = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    /**
     * Text is trimmed first, so whitespace-only input counts as empty. On empty text an error
     * toast is shown and nothing is posted. handlerVoid has already cleared the flags, so the next
     * press uploads every attachment again.
     */
    private synchronized void submit(String imgpath, String audiopath, String videoPath) {
        String s = consultation_add_edit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            XToast.error("提问问题不能为空").show();
            return;
        }
        // Fixed values: adderEmail 0, an empty address and type "2". The images, voice and
        // videoUrl fields get the server paths, or "" where nothing was uploaded.
        NetWorkHelper.obtain().url("wytw/zxzx/addMessage", this)
                .params("adderName", loginInfobean.getNickname())
                .params("loginId", loginInfobean.getLoginId())
                .params("content", s)
                .params("avatar", loginInfobean.getAvatar())
                .params("adderEmail", 0)
                .params("address", "")
                .params("type", "2")
                .params("images", imgpath)
                .params("voice", audiopath)
                .params("videoUrl", videoPath)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // On success the caller gets result code 0x9 and this screen finishes.
                            setResult(0x9);
                            XToast.success("发布成功").show();
                            finish();
                            XToast.success(resultBean.getResultMsg()).show();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }
}
