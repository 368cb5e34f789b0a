/*
 * A compound reply bar, inflated from a layout, that sends either typed text or a recorded voice
 * clip. The audio button toggles between text mode and audio mode (isAudio), swapping the edit
 * field for the press-to-record AudioView. This view listens to that AudioView, and when a clip
 * finishes it shows a playback bar whose width follows the clip length. Tapping the bar plays the
 * file through MediaHelper while a Handler-driven runnable ticks a counter and cycles three
 * animation frames. Submit hands the trimmed text (type 0) or the clip path (type 1) to the
 * listener set by setClickling.
 */
package com.privaren.znl.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.tools.MediaHelper;
import com.youth.xframe.XFrame;

public class MessageReplyView extends LinearLayout implements AudioView.onDataListenering,View.OnFocusChangeListener, View.OnClickListener {
    public interface onMessageClickling{
        public void onSuccess(int type, String content);
        public void onFail(int type, String content);
    }
    private EditText edit;
    private TextView temporary,add_audio_length,add_audio_time;
    private LinearLayout window_audio_item,add_audio_l;
    private AudioView audio_item_window;
    private TextView audio_item_txt_window;
    private ImageView submit, audio_add,add_audio_img;
    private Context mContext;
    /**
     * Updated by onFocusChange, so VisibleAudio hides the keyboard only when the edit field holds
     * focus.
     */
    private boolean mHasFocus;
    /**
     * Set only by onAudioEnd; both playback taps and audio-mode submits use the last finished
     * clip, even after switching modes.
     */
    private String AudioPath;
    /**
     * When false, taps on the audio toggle and the playback bar are ignored; changed through
     * setVoiceStatus.
     */
    private boolean Voice=true;
    private boolean isAudio=false;
    /**
     * Three frames picked by AudioLength % 3 on each tick.
     */
    private int[] resid={R.mipmap.v_anim1,R.mipmap.v_anim2,R.mipmap.v_anim3,};
    private int AudioLength=0;
    private Handler handler=new Handler();
    /**
     * Reschedules itself first, so it ticks once a second until removeCallbacks; e.g. on the
     * fourth tick AudioLength is 4, the label reads 4" and frame index 1 (v_anim2) is shown.
     */
    private Runnable Runnable=new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(Runnable,1000);
            AudioLength++;
            int img = AudioLength % 3;
            add_audio_time.setText(AudioLength+"\"");
            add_audio_img.setBackgroundResource(resid[img]);
        }
    };
    private MessageReplyView.onMessageClickling Clickling;
    public MessageReplyView(Context context) {
        this(context, null);
    }
    public MessageReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The layout must be inflated before init, because init looks up the child views it creates.
     */
    public MessageReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.message_reply_view, this);
        this.mContext = context;
        init(context);
    }

    private void init(final Context context) {
        edit = (EditText) findViewById(R.id.edit);
        temporary = (TextView) findViewById(R.id.temporary);
        add_audio_img = (ImageView) findViewById(R.id.add_audio_img);
        add_audio_length = (TextView) findViewById(R.id.add_audio_length);
        add_audio_time = (TextView) findViewById(R.id.add_audio_time);
        add_audio_l = (LinearLayout) findViewById(R.id.add_audio_l);
        submit = (ImageView) findViewById(R.id.submit);
        audio_add = (ImageView) findViewById(R.id.audio_add);
        audio_item_txt_window = (TextView) findViewById(R.id.audio_item_txt_window);
        audio_item_window = (AudioView) findViewById(R.id.audio_item_window);
        window_audio_item = (LinearLayout) findViewById(R.id.window_audio_item);
        audio_add.setOnClickListener(this);
        add_audio_l.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Registers this view for the recorder's start, cancel and end events.
        audio_item_window.onDataListener(this);
        edit.setOnFocusChangeListener(this);

    }

    @Override
    public void onAudioStart() {
        audio_item_txt_window.setText("向上滑动取消录音");
        if (Clickling!=null) {
            Clickling.onFail(1,"取消录音");
        }
    }
    /**
     * Restores the idle prompt after a discarded recording.
     */
    @Override
    public void cancleAudio() {
        audio_item_txt_window.setText("按下录音");
        if (Clickling!=null) {
            Clickling.onFail(1,"取消录音");
        }
    }
    public EditText getEdit(){
        return edit;
    }
    @Override
    public void onAudioEnd(String path, long time) {
        temporary.setVisibility(GONE);
        audio_item_txt_window.setText("录音完成");
        // 显示宽度限制在 20~300 之间，时长文字仍显示实际时长
        long width = time;
        if(time<20){
            width=20;
        }else if(time>300){
            width=300;
        }
        add_audio_l.setVisibility(VISIBLE);
        add_audio_time.setText(time+"\"");
        // The clamped value is treated as dp and converted to pixels for the bar width.
        add_audio_length.setWidth(DisplayUtils.dp2px(mContext,width));
        AudioPath=path;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                pathSubmit();
                break;
            case R.id.audio_add:
                    if (Voice) {
                        VisibleAudio();
                    }
                break;
            case R.id.add_audio_l:
                    if (Voice) {
                        // Clearing any pending tick before posting keeps repeated taps from
                        // running two counters at once. The counter then restarts from zero, so
                        // the first tick a second later shows 1".
                        handler.removeCallbacks(Runnable);
                        handler.postDelayed(Runnable,1000);
                        AudioLength=0;
                        MediaHelper.playSound(AudioPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When playback ends, the counter stops and the icon returns to
                                // its idle image.
                                handler.removeCallbacks(Runnable);
                                add_audio_img.setBackgroundResource(R.mipmap.adj);
                            }
                        });
                    }
                break;
        }
    }

    /**
     * Does nothing without a listener; the keyboard is hidden only after a successful submit.
     */
    private void pathSubmit() {
        if (Clickling==null)return;
        String msg = edit.getText().toString().trim();
        // Text mode needs trimmed text and audio mode a recording; otherwise onFail gets type 0
        // or 1.
        if (isAudio ? TextUtils.isEmpty(AudioPath) : TextUtils.isEmpty(msg)) {
            Clickling.onFail(isAudio ? 1 : 0, isAudio ? "没有录音" : "没有输入文字");
        } else {
            if (isAudio){
                Clickling.onSuccess(1,AudioPath);
            }else {
                Clickling.onSuccess(0,msg);
            }
            hideKeyboard(edit);
        }
    }
    /**
     * Hides the keyboard through both the view's context and XFrame's system service; any
     * exception is printed and swallowed.
     */
    private void hideKeyboard(EditText searchEditText) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            //隐藏软键盘
            InputMethodManager imms = (InputMethodManager) XFrame.getSystemService(Context.INPUT_METHOD_SERVICE);
            imms.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Also clears any text already typed.
     */
    public void setInputTextHint(String thint){
        edit.setHint(thint);
        edit.setText("");
    }
    /**
     * Requests focus whatever the flag; with false the field is simply not focusable.
     */
    public void setFocusableB(boolean istrue){
        edit.setFocusable(istrue);
        edit.setFocusableInTouchMode(istrue);
        edit.requestFocus();
    }
    public void setInputShow(){
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle: it shows the keyboard if hidden, but can hide it if it is already visible.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 2);
    }
    public void setInputHide(){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }


    /**
     * Switches mode based on the panel's current visibility. The playback bar is hidden in both
     * directions, the panel fades in over 500 ms or out over 300 ms, and isAudio tracks whether
     * the panel is shown.
     */
    private void VisibleAudio() {
        add_audio_l.setVisibility(GONE);
        if (window_audio_item.getVisibility() == GONE) {
            if (mHasFocus) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
            edit.setVisibility(GONE);
            temporary.setVisibility(VISIBLE);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            window_audio_item.setAnimation(alphaAnimation);
            window_audio_item.setVisibility(View.VISIBLE);
            audio_item_txt_window.setText("按下录音");
            isAudio=true;
        } else {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            window_audio_item.setAnimation(alphaAnimation);
            window_audio_item.setVisibility(View.GONE);
            edit.setVisibility(VISIBLE);
            temporary.setVisibility(GONE);
            isAudio=false;
        }
    }
    /**
     * Passing false hides the audio button; passing true only sets the flag and does not show it
     * again.
     */
    public void setVoiceStatus(boolean type){
        this.Voice=type;
        if(!type){
            audio_add.setVisibility(GONE);
        }
    }
    public void setClickling(MessageReplyView.onMessageClickling Clickling){
        this.Clickling=Clickling;
    }
    /**
     * Only removes the pending counter tick; no call to MediaHelper is made here.
     */
    public void audioStop(){
        handler.removeCallbacks(Runnable);
    }
}
