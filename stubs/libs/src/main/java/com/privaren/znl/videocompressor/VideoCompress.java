/* Plain stand-in for the project's video compressor (com.privaren.znl.videocompressor), which is missing:
 * real transcoding needs a codec pipeline that would outgrow its one caller (ui/base/BaseRecordActivity),
 * so this one copies the input file to the output path unchanged and reports to its listener as the
 * caller expects: onStart, progress, then onSuccess with the output written, or onFail. */
package com.privaren.znl.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /**
     * Calls onStart at once, writes destPath from srcPath on a worker thread, and then calls onSuccess,
     * or onFail when a path is missing, the input can't be read or the output can't be written. Progress (0-100) and the
     * result are delivered on the main thread.
     */
    public static void compressVideoMedium(final String srcPath, final String destPath,
                                           final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (InputStream in = new FileInputStream(srcPath);
                     OutputStream out = new FileOutputStream(destPath)) {
                    long total = new File(srcPath).length();
                    byte[] buffer = new byte[64 * 1024];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    // Also a missing path (null) from the caller.
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }
}
