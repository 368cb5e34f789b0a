/*
 * Records microphone audio as AMR-NB into a file under the cache folder, with one recording per
 * instance at a time. startRecording opens the file and starts the recorder. stopRecording ends
 * the recording and stores its length in whole seconds. cancelRecording also deletes the file.
 * getFilePath and getTimeInterval read the result afterwards. A failed start or a failed stop
 * deletes the file and frees the recorder.
 */
package com.privaren.znl.tools;

import android.media.MediaRecorder;
import android.util.Log;

import com.privaren.znl.config.FileConfig;

import java.io.File;

/**
 * 录音工具：按下开始录音，松开结束或取消
 */
public class RecorderUtil {
    private static final String TAG = "RecorderUtil";
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private long mTimeInterval;
    private boolean isRecording;

    /**
     * 缓存目录（FileConfig.ROOT/cache）下的文件路径，目录由调用者创建
     */
    public static String getCacheFilePath(String fileName) {
        return FileConfig.ROOT + "/cache/" + fileName;
    }

    public void startRecording() {
        // A recording that is still running is cancelled, and its file deleted, before the new one
        // starts.
        if (isRecording) {
            cancelRecording();
        }
        // The current milliseconds in the name keep successive recordings in separate files.
        mFilePath = getCacheFilePath("voice" + System.currentTimeMillis() + ".amr");
        File file = new File(mFilePath);
        file.getParentFile().mkdirs();
        mTimeInterval = 0;
        mStartTime = System.currentTimeMillis();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // This is set only after start succeeds, so stopRecording skips stop() on a recorder
            // that never started.
            isRecording = true;
        } catch (Exception e) {
            Log.e(TAG, "录音失败", e);
            releaseRecorder();
            new File(mFilePath).delete();
        }
    }

    public void stopRecording() {
        if (isRecording) {
            // The length is truncated to whole seconds, e.g. 2999 ms gives 2.
            mTimeInterval = (System.currentTimeMillis() - mStartTime) / 1000;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // 录音时间太短时 stop 会失败，文件无效
                Log.e(TAG, "停止录音失败", e);
                new File(mFilePath).delete();
                mTimeInterval = 0;
            }
        }
        // Runs whether or not a recording was active, so the recorder is freed and isRecording is
        // cleared either way.
        releaseRecorder();
    }

    public void cancelRecording() {
        // Stopping first releases the recorder before its output file is deleted.
        stopRecording();
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
        mFilePath = null;
        mTimeInterval = 0;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        isRecording = false;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        return mTimeInterval;
    }
}
