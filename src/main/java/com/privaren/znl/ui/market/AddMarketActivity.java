/*
 * Lets the user publish a supply or demand post with a title, content and an optional recording,
 * images and one video. The base class's pick callbacks fill the local path lists. Pressing submit
 * starts three uploads through pushFile. Each upload, when it succeeds or when there is nothing of
 * its kind to send, sets its flag and path and posts PRESS_STATUS. handlerVoid sends the post only
 * once all three flags are set, using the paths the server returned, or empty strings for kinds
 * that had nothing to send.
 */
package com.privaren.znl.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class AddMarketActivity extends BaseRecordActivity implements View.OnClickListener {
    /**
     * The message code posted after each upload finishes; handlerVoid checks the three flags on
     * each such message.
     */
    private static final int PRESS_STATUS = 18;
    /**
     * Together with market_add_supply, acts as a pair in which checking one unchecks the other.
     */
    private CheckBox market_add_buy;
    private CheckBox market_add_supply;
    private EditText market_add_edit_title;
    private EditText market_add_edit_content;
    private LinearLayout market_add_audio_l;
    private ImageView add_audio_img;
    private TextView add_audio_length;
    private TextView add_audio_time;
    private LinearLayout add_audio_l;
    private LinearLayout market_add_img_l;
    private MyGridView market_add_img_grid;
    private LinearLayout consultation_add_video_l;
    private ImageView super_play;
    private RelativeLayout super_relative;
    /**
     * Local image paths, kept in picking order and possibly repeated; this list is also the
     * adapter's data.
     */
    private List<String> listImg;
    /**
     * Holds at most one path, because each new pick clears it first.
     */
    private List<String> videoPath;
    private List<String> audioPath;
    private Button market_add_submit;
    /**
     * Completion flags for the three uploads of the current round; all three must be true before
     * submit is called.
     */
    private boolean audio = false;
    private boolean img = false;
    private boolean video = false;
    /**
     * Server paths returned by the uploads, or "" when that kind had nothing to upload.
     */
    private String pathI;
    private String pathV;
    private String pathA;
    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private TextView app_title;
    private ImageView app_title_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);
        initView();
        listImg = new ArrayList<>();
        videoPath = new ArrayList<>();
        audioPath = new ArrayList<>();
        audio = false;
        img = false;
    }

    @Override
    protected void audidStart(int img) {
        // Shows the image the base class passes when playback starts.
        add_audio_img.setBackgroundResource(img);
    }

    @Override
    protected void audioPlaying(long time, int img) {
        // Shows the elapsed time followed by a double quote; for example, 12 shows as 12".
        add_audio_time.setText(time + "\"");
        add_audio_img.setBackgroundResource(img);
    }

    private void initView() {
        //顶部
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
        app_title.setText("发布供求");
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));
        // 顶部

        market_add_supply = (CheckBox) findViewById(R.id.market_add_supply);
        market_add_buy = (CheckBox) findViewById(R.id.market_add_buy);
        // Supply is checked by default, so a fresh form posts as mtype "0".
        market_add_supply.setChecked(true);
        market_add_supply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking clears the other box; unchecking one leaves both unchecked, a case
                // submit treats as supply.
                if (isChecked) {
                    market_add_buy.setChecked(false);
                }
            }
        });
        market_add_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    market_add_supply.setChecked(false);
                }
            }
        });

        market_add_edit_title = (EditText) findViewById(R.id.market_add_edit_title);
        market_add_edit_content = (EditText) findViewById(R.id.market_add_edit_content);
        market_add_audio_l = (LinearLayout) findViewById(R.id.market_add_audio_l);
        market_add_audio_l.setOnClickListener(this);
        add_audio_img = (ImageView) findViewById(R.id.add_audio_img);
        add_audio_length = (TextView) findViewById(R.id.add_audio_length);
        add_audio_time = (TextView) findViewById(R.id.add_audio_time);
        add_audio_l = (LinearLayout) findViewById(R.id.add_audio_l);
        market_add_img_l = (LinearLayout) findViewById(R.id.market_add_img_l);
        market_add_img_l.setOnClickListener(this);
        market_add_img_grid = (MyGridView) findViewById(R.id.market_add_img_grid);

        market_add_submit = (Button) findViewById(R.id.market_add_submit);

        market_add_img_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes every entry equal to the pressed path, duplicates included; the i--
                // re-checks the element that shifted into slot i. For example, ["a","b","a"] with
                // "a" pressed removes index 0, checks "b", then removes the last "a", leaving
                // ["b"].
                String path = listImg.get(position);
                for (int i = 0; i < listImg.size(); i++) {
                    if (listImg.get(i).equals(path)) {
                        listImg.remove(i);
                        i--;
                    }
                }
                repush();
                return true;
            }
        });

        consultation_add_video_l = (LinearLayout) findViewById(R.id.consultation_add_video_l);
        consultation_add_video_l.setOnClickListener(this);
        super_play = (ImageView) findViewById(R.id.super_play);
        super_relative = (RelativeLayout) findViewById(R.id.super_relative);
        super_relative.setOnClickListener(this);
        market_add_submit.setOnClickListener(this);
        add_audio_l.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_add_audio_l:
                hideInput(market_add_edit_title);
                selectAudio(market_add_audio_l);
                break;
            case R.id.add_audio_l:
                // Plays the single kept recording.
                audioPlay(audioPath.get(0));
                break;
            case R.id.market_add_img_l:
                hideInput(market_add_edit_title);
                selectImg(market_add_img_l);
                break;
            case R.id.consultation_add_video_l:
                hideInput(market_add_edit_title);
                selectVideo();
                break;
            case R.id.super_relative:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // Opens the player on the one kept video with an empty title.
                intent.putExtra("video", videoPath.get(0));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.market_add_submit:
                // Starts the uploads rather than sending the form; title and content are checked
                // only later, in submit, after all uploads report done.
                pushFile();
                break;
            default:
                break;
        }
    }

    /**
     * Runs from handlerVoid after the flags have been cleared. If title or content is empty, a
     * toast is shown and nothing is sent, so the next submit press uploads all the media again.
     */
    private void submit(String imgpath, String audiopath, String videoPath) {
        String title = market_add_edit_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            XToast.error("标题不能为空").show();
            return;
        }
        String content = market_add_edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XToast.error("内容不能为空").show();
            return;
        }

        String mtype;
        // Gives "1" only when buy alone is checked; supply checked, or neither checked, gives "0".
        if (market_add_supply.isChecked()) {
            mtype = "0";
        } else {
            if (market_add_buy.isChecked()) {
                mtype = "1";
            } else {
                mtype = "0";
            }
        }

        NetWorkHelper.obtain().url("tosell/sellganji/addSellganjji", this).
                params("nickname", loginInfobean.getNickname()).params("loginId", loginInfobean.getLoginId()).
                params("content", content).params("title", title).params("imgs", imgpath).
                params("vox", audiopath).params("videoUrl", videoPath).
                params("mtype", mtype).params("avatar", loginInfobean.getAvatar()).
                PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // A null result is ignored with no message.
                        if (resultBean != null) {
                            if (resultBean.getResultStatu().equals("true")) {
                                // Returns result code 9 to the caller before closing.
                                setResult(9);
                                XToast.success("发布成功").show();
                                finish();
                            } else {
                                XToast.error(resultBean.getResultMsg()).show();
                            }
                        }
                    }
                });
    }


    /**
     * This can run several times in one round. With no media picked, all three flags are already
     * set before any PRESS_STATUS is handled, so each message that arrives here reaches submit.
     * The flags are cleared here before submitting, so only the first one goes through.
     */
    @Override
    protected void handlerVoid(Message msg) {
        // Submit once images, audio and video have all been uploaded
        if (audio && img && video) {
            audio = false;
            img = false;
            video = false;
            submit(pathI, pathA, pathV);
        }
    }

    @Override
    protected void requestAudioData(String path, long time) {
        // Clamps the bar width to 20..300 dp while the label keeps the raw time; for example, 5
        // gives 20 dp, 90 gives 90 dp and 400 gives 300 dp.
        long length = time;
        if (length < 20) length = 20;
        if (length > 300) length = 300;
        // Only one recording is kept, so a new recording replaces the old one.
        audioPath.clear();
        audioPath.add(path);
        add_audio_l.setVisibility(View.VISIBLE);
        add_audio_time.setText(time + "\"");
        add_audio_length.setWidth(DisplayUtils.dp2px(AddMarketActivity.this, length));
    }

    @Override
    protected void requestImgData(List<LocalMedia> localMedia) {
        // Prefers the compressed path, then the cut path. Media with neither is skipped, and new
        // picks are added to the images already chosen.
        for (LocalMedia media : localMedia) {
            String path = null;
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else if (media.isCut()) {
                path = media.getCutPath();
            }
            if (path != null) {
                listImg.add(path);
            }
        }
        repush();
    }

    @Override
    protected void requestVideoData(List<String> localMedia) {
        // Replaces any earlier video with the first path given, so at least one path is expected.
        videoPath.clear();
        videoPath.add(localMedia.get(0));
        // Loads a thumbnail from the video path into super_play.
        ImageHelper.obtain().load(new ImgC<>(this, videoPath.get(0), super_play));
        super_relative.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the grid adapter over listImg, and later calls only notify it, because
     * additions and removals change that same list.
     */
    public void repush() {
        if (myFruitfjManage_change_adapter != null) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();
        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(this, listImg);
            market_add_img_grid.setAdapter(myFruitfjManage_change_adapter);
        }
    }

    private void pushFile() {
        // Clearing the flags first makes a new round wait for all three uploads again.
        audio = false;
        video = false;
        img = false;
        // Each upload whose kind is empty posts its message at once. Those messages are handled
        // only after this method returns on the main thread.
        upImgs();
        upAudio();
        upVideo();
    }

    private void upVideo() {
        // Only the first video is sent, and a path that is not a regular file is dropped from the
        // list while the request still goes out.
        if (videoPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            File file = new File(videoPath.get(0));
            if (file.isFile()) list.add(file);
            NetWorkHelper.obtain().url("upload/video", this).
                    params("loginId", loginInfobean.getLoginId()).
                    PushCallFile("video", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            // On failure the flag stays false, so submit never runs in this round
                            // until the button is pressed again.
                            if (resultBean != null) {
                                if (resultBean.getResultStatu().equals("true")) {
                                    video = true;
                                    pathV = resultBean.getPath();
                                    handler.sendEmptyMessage(PRESS_STATUS);
                                } else {
                                    XToast.error(resultBean.getResultMsg()).show();
                                }
                            }
                        }
                    });
        } else {
            // Nothing to upload counts as done, with an empty path sent as "videoUrl".
            video = true;
            pathV = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    private void upAudio() {
        if (audioPath.size() >= 1) {
            List<File> list = new ArrayList<>();
            // Sends every recorded path, which is at most one because requestAudioData clears the
            // list first.
            for (String string : audioPath) {
                File file = new File(string);
                if (file.isFile()) list.add(file);
            }

            NetWorkHelper.obtain().url("tosell/sellganji/uploadGanjiVox", this).
                    params("loginId", loginInfobean.getLoginId()).
                    PushCallFile("voice", list, new DialogGsonCallback<FileResultBean>(this) {

                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")) {
                                audio = true;
                                // The single path string from the server is stored and later sent
                                // as "vox".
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

    /**
     * Sends all images in one request under the "img" part. The server's one path string becomes
     * "imgs", and non-files are dropped from the upload.
     */
    private void upImgs() {
        if (listImg.size() >= 1) {
            List<File> list = new ArrayList<>();
            for (String string : listImg) {
                File file = new File(string);
                if (file.isFile()) list.add(file);
            }

            NetWorkHelper.obtain().url("tosell/sellganji/uploadGanjiImgs", this).
                    params("loginId", loginInfobean.getLoginId()).
                    PushCallFile("img", list, new DialogGsonCallback<FileResultBean>(this) {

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
            // No images means this part is done at once, with "" sent as "imgs".
            img = true;
            pathI = "";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

}
