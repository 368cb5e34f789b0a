/*
 * Abstract base for screens that attach media. Besides the shared setup (hidden keyboard, status
 * bar color, text scaling, cached login record, activity stack), it asks for storage, camera and
 * microphone permissions. It also offers pickers for photos, one short video and recorded audio.
 * Photo and video picks come back through onActivityResult with PictureConfig.CHOOSE_REQUEST:
 * images go straight to requestImgData, while a video is first compressed into the external cache
 * and then handed to requestVideoData. Audio is recorded in a bottom popup and passed to
 * requestAudioData, and audioPlay drives a once-per-second animation through the shared handler
 * until playback ends.
 */
package com.privaren.znl.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.privaren.znl.videocompressor.VideoCompress;
import com.privaren.znl.view.AudioView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseRecordActivity extends AppCompatActivity {

    protected LoginInfobean loginInfobean;

    protected String StatusBarCompatColor = "#109441";

    /**
     * Set to this in onCreate so the anonymous picker listeners can pass the screen to
     * PictureSelector.
     */
    protected Activity activity;

    /**
     * Kept between calls so selectImg can refuse to open a second window while one is showing.
     */
    protected CameraPopWindow ImgWindow;//图片弹窗处理消息

    private PopupWindow audioWindow;//语音弹窗处理

    private AudioView audioView;//录音控件处理

    private TextView AudioTextView;

    protected List<String> permissions;

    /**
     * Request code 99, visible to subclasses. onRequestPermissionsResult acts only on answers
     * carrying it.
     */
    protected static final int PERMISSION_OK = 99;

    /**
     * Paths of the picked video, which are replaced by the single compressed path on success. The
     * compression callbacks share this list.
     */
    private List<String> videoList;
    /**
     * Temp output of the current compression. CompressVideo overwrites it together with
     * absolutePath, and onFail deletes it.
     */
    private File compressFile;
    /**
     * Built once in onCreate as a non-cancelable black dialog. It is shown only while a
     * compression runs.
     */
    private XLoadingDialog xLoadingDialog;
    private String absolutePath;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        XActivityStack.getInstance().addActivity(this);
        activity = this;
        ImmersionBar.with(this)
                .statusBarColor(StatusBarCompatColor)
                .init();
        TextScaleUtils.scaleTextSize(this);
        onPermissions();
        setPermission();
        loginInfobean = (LoginInfobean) XCache.get(BaseRecordActivity.this).getAsObject("LoginInfo");
        if(loginInfobean == null){
            loginInfobean = new LoginInfobean();
        }
        if(xLoadingDialog == null){
            xLoadingDialog = XLoadingDialog.with(this).setMessage("视频压缩中...").setBackgroundColor(Color.parseColor("#FF000000")).setMessageColor(Color.WHITE).setCanceled(false);
        }
    }

    protected void onPermissions(){
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
    }

    protected void selectImg(View view) {
        // Returns early while the window is up, so repeated taps don't stack windows.
        if (ImgWindow != null && ImgWindow.isShowing()) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        // The new window is stored in ImgWindow before its listener is set. Camera capture and the
        // multi-select gallery both ask for compressed images and report back through
        // onActivityResult.
        ImgWindow = new CameraPopWindow(linearLayout, view);
        ImgWindow.setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)//是否压缩
                        .loadImageEngine(GlideEngine.createGlideEngine())//glide加载图片
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }


    /**
     * One video of at most 15 seconds. It also returns with code 188, and its video mime type sends
     * it to compression.
     */
    protected void selectVideo() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .compress(true)//是否压缩
                .loadImageEngine(GlideEngine.createGlideEngine())//glide加载图片
                .imageSpanCount(4)//每行显示的个数
                .videoMaxSecond(15)
                .recordVideoSecond(15)//录像最大秒数
                .previewVideo(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Seconds elapsed since audioPlay started. runnable increments it before each audioPlaying
     * call.
     */
    private int audioTime = 0;
    /**
     * Three animation frames cycled by audioTime % 3, so ticks 1, 2, 3 and 4 pick indexes 1, 2, 0
     * and 1.
     */
    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3 };
    /**
     * Created on the thread that constructs the activity and bound to its looper. Every message
     * sent to it goes to the subclass's handlerVoid, and runnable is posted on it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerVoid(msg);
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so the tick repeats every second until removeCallbacks runs:
            // in the completion listener, in a later audioPlay or in onDestroy.
            handler.postDelayed(runnable, 1000);
            audioTime++;
            int seq = audioTime % 3;
            audioPlaying(audioTime, resid[seq]);
        }
    };

    protected void audioPlay(String audioUrl) {
        audioTime = 0;
        // Clearing pending ticks first keeps a replay from running two loops at once. The first
        // tick comes one second after playback starts.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        // When MediaHelper reports completion, the loop stops and audidStart receives
        // R.mipmap.adj.
        MediaHelper.playSound(audioUrl, mp -> {
            handler.removeCallbacks(runnable);
            audidStart(R.mipmap.adj);
        });
    }

    /**
     * Called each second with the elapsed seconds and the frame resource to show.
     */
    protected abstract void audioPlaying(long time, int id);

    /**
     * Called once playback completes, with the resource R.mipmap.adj.
     */
    protected abstract void audidStart(int adj);

    protected abstract void handlerVoid(Message msg);


    /**
     * Opens a bottom popup holding an AudioView recorder. If the popup is already showing, the
     * call does nothing.
     */
    public void selectAudio(View view) {
        if ((audioWindow != null && audioWindow.isShowing())) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_audio_item, null);
        audioView = linearLayout.findViewById(R.id.audio_item_window);
        AudioTextView = linearLayout.findViewById(R.id.audio_item_txt_window);
        audioView.onDataListener(new AudioView.onDataListenering() {
            @Override
            public void onAudioStart() {
                AudioTextView.setText("上滑取消录音");
            }

            @Override
            public void cancleAudio() {
                AudioTextView.setText("按下录音");
            }

            @Override
            public void onAudioEnd(String filePath, long audioTime) {
                AudioTextView.setText("录音完成");
                // The popup closes before the recording's file path and length are handed on to
                // requestAudioData.
                audioWindow.dismiss();
                requestAudioData(filePath, audioTime);
            }
        });
        linearLayout.setVisibility(View.VISIBLE);
        audioWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        audioWindow.setFocusable(true);
        audioWindow.setBackgroundDrawable(new BitmapDrawable());
        audioWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        view.getLocationOnScreen(location);// 获取view在整个屏幕上的位置
        // The y offset is the view's screen top, negated. Showing is skipped once the activity is
        // finishing.
        if (!isFinishing()) {
            audioWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        }
    }


    /**
     * Receives the recorded file path and the length reported by AudioView.
     */
    protected abstract void requestAudioData(String filePath, long audioTime);

    /**
     * Receives the full picked list when its first item is not a video.
     */
    protected abstract void requestImgData(List<LocalMedia> localMedia);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with code 188 are handled. The first item's mime type decides
        // the route: containing "video" means compression, otherwise the whole list goes out as
        // images. At least one item is expected.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String mimeType = selectList.get(0).getMimeType();
            if (mimeType.contains("video")) {//视频内容
                CompressVideo(selectList);
            } else {//图片内容
                requestImgData(selectList);
            }
        }
    }

    /**
     * Collects each video entry's path, or its compressed path when the path is empty, then
     * compresses only the first collected one.
     */
    private void CompressVideo(List<LocalMedia> result) {
        videoList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getMimeType().contains("video")) {
                if (!TextUtils.isEmpty(result.get(i).getPath())) {
                    videoList.add(result.get(i).getPath());
                } else if(!TextUtils.isEmpty(result.get(i).getCompressPath())){
                    videoList.add(result.get(i).getCompressPath());
                }
            }
        }
        String srcPath = videoList.get(0);
        Log.i("-------", "CompressVideo: " + srcPath);
        try {
            // Output goes to a new temp file named compress, random digits, .mp4 in a "compress"
            // folder of the external cache. If the file can't be created, the stack trace is
            // printed and the pick is dropped.
            File outputDir = new File(getExternalCacheDir(), "compress");
            outputDir.mkdir();
            compressFile = File.createTempFile("compress", ".mp4", outputDir);
            absolutePath = compressFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The callbacks show the loading dialog on start and dismiss it on success or failure.
        // Each is guarded so a finishing screen is left alone.
        VideoCompress.compressVideoMedium(srcPath, absolutePath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                if (!isFinishing() && xLoadingDialog != null) {
                    xLoadingDialog.show();
                }
            }

            @Override
            public void onSuccess() {
                if (!isFinishing() && xLoadingDialog != null) {
                    xLoadingDialog.dismiss();
                }
                // The source path is swapped for the compressed output, so requestVideoData
                // receives a one-item list.
                videoList.clear();
                videoList.add(absolutePath);
                requestVideoData(videoList);
            }

            @Override
            public void onFail() {
                if (!isFinishing() && xLoadingDialog != null) {
                    xLoadingDialog.dismiss();
                }
                XToast.error("压缩失败").show();
                // On failure the temp file is deleted and nothing reaches requestVideoData.
                if (compressFile != null) {
                    compressFile.delete();
                }
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Receives a list holding only the compressed video path.
     */
    protected abstract void requestVideoData(List<String> videoList);


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start as well as in onCreate, so permissions still missing are asked for
        // again each time the screen comes back to the foreground.
        setPermission();
    }

    public void setPermission() {
        // Appends the four media permissions to whatever the list already holds, then the loop
        // drops the granted ones. For example, with only storage granted, the camera and
        // microphone entries remain and are requested with code 99.
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //如果 API level 是大于22(5.1)
            for (int i = 0; i < permissions.size(); i++) {
                // i-- keeps the element that shifts down after a removal from being skipped.
                if (ContextCompat.checkSelfPermission(this, permissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
                    permissions.remove(permissions.get(i));
                    i--;
                }
            }
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_OK);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_OK) {
            // Only the first result is checked, and a denial shows nothing here.
            // onPermissionToastStr is not called anywhere in this class.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onResultPermissions(requestCode);
            }
        }
    }

    protected String onPermissionToastStr() {
        return "请手动打开权限";
    }

    protected void onResultPermissions(int requestCode) {

    }

    protected void hideInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Removes every tab, carriage return and line feed, so "a\tb" becomes "ab". Null and "" come
     * back unchanged.
     */
    protected String replaceNL(String srcString) {
        String dstString;
        if (srcString != null && !"".equals(srcString)) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(srcString);
            dstString = m.replaceAll("");
        } else {
            dstString = srcString;
        }
        return dstString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkHelper.obtain().cancel(this);
        // Removing the runnable ends the self-reposting animation loop, which would otherwise keep
        // ticking after the screen is gone.
        handler.removeCallbacks(runnable);
        XActivityStack.getInstance().finishActivity(this);
        //回收资源
        System.gc();
    }
}
