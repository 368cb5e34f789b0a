/*
 * Displays banner images by passing each path object straight to Glide, which loads it into the
 * banner's ImageView with the given context.
 */
package com.privaren.znl.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载器，用 Glide 加载图片地址
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
