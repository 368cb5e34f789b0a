/*
 * Builds a supply-and-demand post from five text fields plus an optional voice recording, any
 * number of picked images and one video, uploads the media, then posts the form. Callbacks
 * inherited from BaseRecordActivity fill audioPath, listImg and videoPath as the user records or
 * picks media. Pressing submit runs pushFile, which clears three flags and starts the image, audio
 * and video uploads. Each upload, or its shortcut when there is nothing to send, sets its flag and
 * server path and then messages the handler. handlerVoid posts the form once all three flags are
 * true, and a successful post returns result code 9 to the caller.
 */
package com.privaren.znl.ui.sellfruit;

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

/**
 * 发布供求
 */
public class AddSellFruitActivity extends BaseRecordActivity implements View.OnClickListener {
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private EditText sell_fruit_add_edit_type;
    private EditText sell_fruit_add_edit_phones;
    private EditText sell_fruit_add_edit_numbers;
    private EditText sell_fruit_add_edit_specifications;
    private EditText sell_fruit_add_edit_content;
    private LinearLayout sell_fruit_add_audio_l;
    private ImageView add_audio_img;
    private TextView add_audio_length;
    private TextView add_audio_time;
    private LinearLayout add_audio_l;
    private LinearLayout sell_fruit_add_img_l;
    private MyGridView sell_fruit_add_img_grid;
    private Button sell_fruit_add_submit;
    /**
     * Holds at most one recording path, because requestAudioData clears the list before adding;
     * upAudio and the play row read it.
     */
    private List<String> audioPath;
    /**
     * Local image paths for the grid; repush hands this same list instance to the adapter, so
     * edits here show after notifyDataSetChanged.
     */
    private List<String> listImg;
    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;
    private LinearLayout consultation_add_video_l;
    private ImageView super_play;
    private RelativeLayout super_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sell_fruit);
        initView();
        // Created before any image callback or long-press can reach it, since repush and the grid
        // listener both read it.
        listImg = new ArrayList<>();
        // Created here, while audioPath is created at the end of initView; upVideo and the play
        // button both index it.
        videoPath = new ArrayList<>();
        audio = false;
        img = false;
    }

    @Override
    protected void audidStart(int audio_src) {
        add_audio_img.setBackgroundResource(audio_src);
    }

    @Override
    protected void audioPlaying(long time, int audio_src) {
        // Shows the seconds with a trailing double quote, e.g. 12 becomes 12".
        add_audio_time.setText(time + "\"");
        add_audio_img.setBackgroundResource(audio_src);
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        app_title.setText("发布供求");
        sell_fruit_add_edit_type = findViewById(R.id.sell_fruit_add_edit_type);
        sell_fruit_add_edit_phones = findViewById(R.id.sell_fruit_add_edit_phones);
        sell_fruit_add_edit_numbers = findViewById(R.id.sell_fruit_add_edit_numbers);
        sell_fruit_add_edit_specifications = findViewById(R.id.sell_fruit_add_edit_specifications);
        sell_fruit_add_edit_content = findViewById(R.id.sell_fruit_add_edit_content);
        sell_fruit_add_audio_l = findViewById(R.id.sell_fruit_add_audio_l);
        sell_fruit_add_audio_l.setOnClickListener(this);
        add_audio_img = findViewById(R.id.add_audio_img);
        add_audio_length = findViewById(R.id.add_audio_length);
        add_audio_time = findViewById(R.id.add_audio_time);
        add_audio_l = findViewById(R.id.add_audio_l);
        sell_fruit_add_img_l = findViewById(R.id.sell_fruit_add_img_l);
        sell_fruit_add_img_l.setOnClickListener(this);
        sell_fruit_add_img_grid = findViewById(R.id.sell_fruit_add_img_grid);
        sell_fruit_add_submit = findViewById(R.id.sell_fruit_add_submit);
        // A long-press removes every entry equal to the pressed path, walking backwards so
        // removals don't shift indices not yet visited; e.g. [a, b, a] pressed at 0 leaves [b].
        sell_fruit_add_img_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String s = listImg.get(i);
                for (int j = listImg.size() - 1; j >= 0; j--) {
                    if (listImg.get(j).equals(s)) {
                        listImg.remove(j);
                    }
                }
                repush();
                return true;
            }
        });
        consultation_add_video_l = findViewById(R.id.consultation_add_video_l);
        consultation_add_video_l.setOnClickListener(this);
        super_play = findViewById(R.id.super_play);
        super_relative = findViewById(R.id.super_relative);
        super_relative.setOnClickListener(this);
        sell_fruit_add_submit.setOnClickListener(this);
        add_audio_l.setOnClickListener(this);
        // Created here rather than in onCreate; onClick and requestAudioData both rely on it
        // existing after initView.
        audioPath = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sell_fruit_add_audio_l:
                hideInput(sell_fruit_add_edit_content);
                selectAudio(sell_fruit_add_audio_l);
                break;
            case R.id.sell_fruit_add_img_l:
                hideInput(sell_fruit_add_edit_content);
                selectImg(sell_fruit_add_img_l);
                break;
            case R.id.add_audio_l:
                // Plays the first recording; requestAudioData fills audioPath and makes this row
                // visible in the same step.
                audioPlay(audioPath.get(0));
                break;
            case R.id.sell_fruit_add_submit:
                // Starts the uploads only; the text fields are not checked until submit runs after
                // every upload has reported back.
                pushFile();
                break;
            case R.id.consultation_add_video_l:
                hideInput(sell_fruit_add_edit_content);
                selectVideo();
                break;
            case R.id.super_relative:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // requestVideoData stores the path before making super_relative visible, so the
                // first entry is set when this tile is shown by that callback.
                intent.putExtra("video", videoPath.get(0));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives the server paths, or "" for media that was not attached. It checks the fields in
     * order (kind, content, spec, phone, amount), and the first empty one shows a toast and
     * returns. By that point the media has already been uploaded, so a retry after fixing a field
     * uploads it again.
     */
    private void submit(String img, String audio, String videoUrl) {
        String type = sell_fruit_add_edit_type.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            XToast.error("标题不能为空").show();
            return;
        }
        String content = sell_fruit_add_edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("内容不能为空").show();
            return;
        }
        String specifications = sell_fruit_add_edit_specifications.getText().toString().trim();
        if (TextUtils.isEmpty(specifications)) {
            XToast.error("规格不能为空").show();
            return;
        }
        String phones = sell_fruit_add_edit_phones.getText().toString().trim();
        if (TextUtils.isEmpty(phones)) {
            XToast.error("联系电话不能为空").show();
            return;
        }
        String numbers = sell_fruit_add_edit_numbers.getText().toString().trim();
        if (TextUtils.isEmpty(numbers)) {
            XToast.error("数量不能为空").show();
            return;
        }
        // Posts the form together with the nickname, loginId and avatar from loginInfobean, using
        // the uploaded paths as imgs, vox and videoUrl.
        NetWorkHelper.obtain().url("tosell/sellfruit/addSellfruit", this)
                .params("nickname", loginInfobean.getNickname())
                .params("loginId", loginInfobean.getLoginId())
                .params("content", content)
                .params("phone", phones)
                .params("imgs", img)
                .params("vox", audio)
                .params("amount", numbers)
                .params("spec", specifications)
                .params("videoUrl", videoUrl)
                .params("kind", type)
                .params("avatar", loginInfobean.getAvatar())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // The status is the string "true", not a boolean. Result code 9 is what
                        // SellFruitActivity checks before refreshing its visible list.
                        if (resultBean.getResultStatu().equals("true")) {
                            setResult(9);
                            XToast.success("发布成功").show();
                            finish();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });


    }

    /**
     * Each flag means that its upload finished, or had nothing to send, for the current press;
     * pushFile resets them and handlerVoid resets them again after submitting.
     */
    private boolean audio = false;
    private boolean img = false;
    private boolean video = false;
    /**
     * The message code each upload path sends to the handler when its flag is set.
     */
    private static final int PRESS_STATUS = 18;
    /**
     * Server paths returned by the image (I), audio (A) and video (V) uploads, or "" when nothing
     * was attached.
     */
    private String pathA, pathI, pathV;
    private List<String> videoPath;

    /**
     * Submits the form once the image, audio and video uploads have all finished.
     */
    @Override
    protected void handlerVoid(Message msg) {
        // Up to three messages arrive, in whatever order the uploads finish. The first call that
        // sees all flags true clears them and submits, so one press posts once.
        if (audio && img && video) {
            audio = false;
            img = false;
            video = false;
            submit(pathI, pathA, pathV);
        }
    }

    @Override
    protected void requestAudioData(String path, long time) {
        long times_;
        // Clamps the bar width to 20–300 dp; e.g. 5 s gives 20 dp, 120 s gives 120 dp and 450 s
        // gives 300 dp.
        if (time < 20) {
            times_ = 20L;
        } else {
            if (time > 300) {
                times_ = 300L;
            } else {
                times_ = time;
            }
        }
        // Only one recording is kept, so a new recording replaces the old one.
        audioPath.clear();
        audioPath.add(path);
        add_audio_l.setVisibility(View.VISIBLE);
        // The label shows the unclamped time, so only the bar width is limited.
        add_audio_time.setText(time + "\"");
        add_audio_length.setWidth(DisplayUtils.dp2px(this, times_));
    }

    @Override
    protected void requestImgData(List<LocalMedia> data) {
        // Uses the compressed path if the item was compressed, otherwise the crop path, and skips
        // items with neither. Paths are appended, so repeated picks add to the grid rather than
        // replacing it.
        String img = null;
        for (LocalMedia media : data) {
            img = null;
            if (media.isCompressed()) {
                img = media.getCompressPath();
            } else if (media.isCut()) {
                img = media.getCutPath();
            }
            if (img != null) {
                listImg.add(img);
            }
        }
        repush();
    }

    @Override
    protected void requestVideoData(List<String> videoPaths) {
        videoPath.clear();
        // Keeps only the first picked video, replacing any earlier one.
        videoPath.add(videoPaths.get(0));
        super_relative.setVisibility(View.VISIBLE);
        // Loads a thumbnail from the video file into super_play.
        ImageHelper.obtain().load(new ImgC<>(this, videoPath.get(0), super_play));
    }

    /**
     * Creates the adapter on first use around listImg itself; after that, changes to listImg only
     * need a data-set notification.
     */
    public void repush() {
        if (null != myFruitfjManage_change_adapter) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();
        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(this, listImg);
            sell_fruit_add_img_grid.setAdapter(myFruitfjManage_change_adapter);
        }
    }


    /**
     * Clears the flags before starting, because an empty upload sets its flag at once; stale flags
     * from an earlier press would otherwise count toward this one.
     */
    private void pushFile() {
        audio = false;
        video = false;
        img = false;
        upImgs();
        upAudio();
        upVideo();
    }

    private void upVideo() {
        // Only the first path is sent, and only if it is a regular file; otherwise the request
        // still goes out with an empty file list.
        if (videoPath.size() >= 1) {
            List<File> files = new ArrayList<>();
            File file = new File(videoPath.get(0));
            if (file.isFile()) {
                files.add(file);
            }
            NetWorkHelper.obtain().url("upload/video", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("video", files, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            // On failure the flag stays false, so handlerVoid never submits for
                            // this press; pressing submit again restarts all three uploads.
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
            // With no video, the empty path counts as done, so handlerVoid can still reach three
            // true flags.
            video = true;
            pathV = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    private void upAudio() {
        if (audioPath.size() >= 1) {
            List<File> files = new ArrayList<>();
            // Every stored path that is a regular file is sent under the "voice" field; paths that
            // are not regular files are dropped silently.
            for (String audio : audioPath) {
                File file = new File(audio);
                if (file.isFile()) {
                    files.add(file);
                }
            }
            NetWorkHelper.obtain().url("tosell/sellfruit/uploadfruitVox", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", files, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            // Same contract as the video upload: success stores the path and
                            // messages the handler, and failure leaves the flag false and only
                            // shows a toast.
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

    private void upImgs() {
        // Sends every image path that is a regular file under "img" in one request, and stores the
        // single path string the server returns as pathI.
        if (listImg.size() >= 1) {
            List<File> files = new ArrayList<>();
            for (String img : listImg) {
                File file = new File(img);
                if (file.isFile()) {
                    files.add(file);
                }
            }
            NetWorkHelper.obtain().url("tosell/sellfruit/uploadfruitImgs", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", files, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")) {
                                img = true;
                                pathI = resultBean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(resultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            // With no images, the flag is set at once with an empty path, the same way the audio
            // and video shortcuts work.
            img = true;
            pathI = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }
}
