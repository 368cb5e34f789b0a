/*
 * Implements the ImageBase loading calls with Glide, turning the settings carried by an ImgC into
 * RequestOptions and delivering the result to the ImageView or target that the ImgC holds. load
 * and loadBitmap build fresh options on every call and store them in the options field. When the
 * ImgC has no context, they fall back to the application context, and they print failures rather
 * than throw them. loadVideoScreenshot decodes one frame of a video at a time given in
 * microseconds, and it needs the ImgC to carry a context.
 */
package com.privaren.znl.imageloder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.privaren.znl.MyApplication;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.imageloder.interfaces.ImageBase;

import java.security.MessageDigest;

public class GlideImage implements ImageBase {
    /**
     * Replaced on each load or loadBitmap call, so it only holds the options of the latest such
     * request.
     */
    private RequestOptions options;

    @Override
    public void load(final ImgC imgC) {
        // RESOURCE keeps only the decoded, transformed result in the disk cache, not the original
        // download.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        options = new RequestOptions();
        if (imgC.isIsfitCenter()) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        // The size is overridden only when both dimensions are set; for example, width 200 with
        // height 0 leaves Glide to size the image from the view.
        if (imgC.getWidth() != 0 && imgC.getHeight() != 0) {
            options.override(imgC.getWidth(), imgC.getHeight());
        }
        options.skipMemoryCache(imgC.isSkipMemoryCache());
        if (imgC.isErrorImg()) {
            options.error(imgC.getErrorImage());
        }
        if (imgC.isPlaceholder()) {
            options.placeholder(imgC.getErrorImage());
        }
        options.priority(Priority.HIGH);
        options.diskCacheStrategy(diskCacheStrategy);
        try {
            // With no context in the ImgC, the request is tied to the application context rather
            // than to a screen's lifecycle.
            Glide.with(imgC.getT() == null ? MyApplication.getContext() : imgC.getT())
                    .load(imgC.getUrl())
                    .apply(options)
                    .into(imgC.getImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBitmap(final ImgC imgC) {
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        options = new RequestOptions();
        // Unlike load, no scaling mode, size or placeholder is set here, so only the caching and
        // error-image settings apply.
        options.skipMemoryCache(imgC.isSkipMemoryCache());
        if (imgC.isErrorImg()) {
            options.error(imgC.getErrorImage());
        }
        options.diskCacheStrategy(diskCacheStrategy);
        try {
            Glide.with(imgC.getT() == null ? MyApplication.getContext() : imgC.getT())
                    .asBitmap()
                    .load(imgC.getUrl())
                    .apply(options)
                    .into(imgC.getSimpleTarget());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param imgC
     */
    @Override
    public void loadVideoScreenshot(final ImgC imgC, int frameTimeMicros) {
        // frameOf selects the frame at frameTimeMicros; for example, 1000000 asks for the frame
        // one second in.
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.set(VideoBitmapDecoder.FRAME_OPTION, 3);
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Returns the bitmap unchanged, so this transformation only adds to the cache key
                // through updateDiskCacheKey.
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    // The key text is the package name plus a fixed suffix, so it does not vary
                    // with frameTimeMicros.
                    messageDigest.update((imgC.getT().getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // There is no application-context fallback here, so getT must not be null; the cache key
        // above calls it as well.
        Glide.with(imgC.getT())
                .load(imgC.getUrl())
                .apply(requestOptions)
                .into(imgC.getSimpleTarget());
    }
}
