/*
 * A press-to-record button. Touching down starts a recording and switches to the pressed
 * background. Lifting the finger either cancels or stops the recording, depending on how far it
 * moved upward. The listener registered through onDataListener is told of each start, cancel and
 * finished clip, with the file path and duration. A single RecorderUtil is created on the first
 * press and reused for every later gesture, so the listener must be set before the first touch.
 */
package com.privaren.znl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.tools.RecorderUtil;

public class AudioView extends TextView {
    /**
     * Callbacks for one press gesture: start on down, then exactly one of cancel or end on up or
     * cancel.
     */
    public interface onDataListenering{
        public void onAudioStart();
        public void cancleAudio();
        public void onAudioEnd(String path, long time);
    }
    private float downX, downY, upX, upY;
    private  RecorderUtil recorderUtil;
    private AudioView.onDataListenering onDataListenering;
    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent venet) {
        switch (venet.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Created lazily on the first press and kept, so later gestures reuse the same
                // recorder.
                if (recorderUtil==null){
                    recorderUtil=new RecorderUtil();
                }
                setBackgroundResource(R.drawable.audio_bg_blue2);
                recorderUtil.startRecording();
                onDataListenering.onAudioStart();
                downX = venet.getX();
                downY = venet.getY();
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundResource(R.drawable.audio_bg_blue);
                upX = venet.getX();
                upY = venet.getY();
                // Only an upward drag of more than half the view height cancels, since a downward
                // drag makes the difference negative; e.g. height 100, down at y 80, up at y 20
                // gives 60 > 50, so the clip is discarded.
                if (downY - upY > getHeight() / 2) {
                    recorderUtil.cancelRecording();
                    onDataListenering.cancleAudio();
                }else {
                    recorderUtil.stopRecording();
                    onDataListenering.onAudioEnd(recorderUtil.getFilePath(),recorderUtil.getTimeInterval());
                }
                break;
            // A gesture taken away by the system is treated like a drag-to-cancel, so the
            // recording is never left running.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(R.drawable.audio_bg_blue);
                recorderUtil.cancelRecording();
                onDataListenering.cancleAudio();
                break;
        }
        // Consuming every event, including DOWN, keeps this view receiving the UP or CANCEL that
        // ends the recording.
        return true;
    }

    public void onDataListener(AudioView.onDataListenering click){
        this.onDataListenering=click;
    }
}
