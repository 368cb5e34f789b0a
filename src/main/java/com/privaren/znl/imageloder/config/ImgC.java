/*
 * Holds the settings for one image-load request: the image address, the target ImageView or Glide
 * SimpleTarget, an error drawable id, an override size, and flags for memory cache, disk cache,
 * placeholder, error image and fit-center. An instance is filled either by one of the public
 * constructors, which cover the common field combinations, or by New(context) followed by setters.
 * Some setters return the object for chaining and others return void. Each method of the loader
 * contract ImageBase takes an ImgC.
 */
package com.privaren.znl.imageloder.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.privaren.znl.R;

public class ImgC<T> {
    private String Url = null;
    /**
     * Default error drawable; it stays in effect for every constructor without an error-id
     * parameter until setErrorImage replaces it.
     */
    private int errorImage = R.mipmap.ic_image_error;
    /**
     * Both stay 0 unless setOverride is called; no constructor sets them.
     */
    private int width = 0, height = 0;
    private ImageView imageView = null;
    /**
     * The field shares its type's name, so inside this class a bare SimpleTarget in an expression
     * means this field.
     */
    private SimpleTarget SimpleTarget = null;
    private boolean skipMemoryCache = false;
    /**
     * placeholder and isErrorImg start true, while every other flag starts false.
     */
    private boolean placeholder = true;
    /**
     * DiskCacheStrategy here is a plain boolean flag, set by the disk constructor argument or by
     * setDiskCacheStrategy.
     */
    private boolean DiskCacheStrategy = false, isfitCenter = false, isErrorImg = true;
    private Context t;

    /**
     * 私有化构造函数
     */
    private ImgC(Context t) {
        // Reached only through New(); Url and imageView stay null here, so the caller must supply
        // them with setUrl and setImageView.
        this.t = t;
    }

    /**
     * 主构造方法
     *
     * @param t          上下文对象
     * @param url        图片地址
     * @param ErrorImage 错误图片id
     * @param imageView  加载控件
     */
    public ImgC(Context t, String url, int ErrorImage, ImageView imageView) {
        this.Url = url;
        this.t = t;
        this.errorImage = ErrorImage;
        this.imageView = imageView;
    }

    /**
     * 主构造方法
     *
     * @param t               上下文对象
     * @param url             图片地址
     * @param errorImage      错误图片id
     * @param imageView       加载控件
     * @param skipMemoryCache 是否跳过内存缓存
     */
    public ImgC(Context t, String url, int errorImage, ImageView imageView, boolean skipMemoryCache) {
        this.Url = url;
        this.errorImage = errorImage;
        this.t = t;
        this.imageView = imageView;
        this.skipMemoryCache = skipMemoryCache;
    }

    /**
     * 主构造方法
     *
     * @param t         上下文对象
     * @param url       图片地址
     * @param imageView 加载控件
     */
    public ImgC(Context t, String url, ImageView imageView) {
        this.t = t;
        this.Url = url;
        this.imageView = imageView;
    }

    /**
     * 主构造方法
     *
     * @param t               上下文对象
     * @param url             图片地址
     * @param imageView       加载控件
     * @param skipMemoryCache 是否跳过内存缓存
     */
    public ImgC(Context t, String url, ImageView imageView, boolean skipMemoryCache) {
        this.Url = url;
        this.t = t;
        this.imageView = imageView;
        this.skipMemoryCache = skipMemoryCache;
    }

    /**
     * 主构造方法
     *
     * @param url    图片地址
     * @param t      上下文对象
     * @param im     加载控件
     * @param memory 是否跳过内存缓存
     * @param disk   是否硬盘缓存
     */
    public ImgC(String url, Context t, ImageView im, boolean memory, boolean disk) {
        // These two constructors take the url first, which keeps their parameter lists distinct
        // from the Context-first ones; memory goes to skipMemoryCache and disk goes to
        // DiskCacheStrategy.
        Url = url;
        this.t = t;
        this.imageView = im;
        this.skipMemoryCache = memory;
        DiskCacheStrategy = disk;
    }

    /**
     * 主构造方法
     *
     * @param Url        图片地址
     * @param ErrorImage 错误图片id
     * @param t          上下文对象
     * @param imageView  加载控件
     * @param memory     是否跳过内存缓存
     * @param disk       是否硬盘缓存
     */
    public ImgC(String Url, int ErrorImage, Context t, ImageView imageView, boolean memory, boolean disk) {
        this.Url = Url;
        this.errorImage = ErrorImage;
        this.t = t;
        this.imageView = imageView;
        this.skipMemoryCache = memory;
        this.DiskCacheStrategy = disk;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns void, so unlike setUrl or setImageView it ends a setter chain:
     * ImgC.New(ctx).setUrl(u).setImageView(v) needs a separate setOverride(200, 100) call.
     */
    public void setOverride(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The method's own T is the argument's Context subtype and is unrelated to the class
     * parameter; the result is a raw ImgC.
     */
    public static <T extends Context> ImgC New(T t) {
        return new ImgC<>(t);
    }

    public SimpleTarget getSimpleTarget() {
        return SimpleTarget;
    }

    public ImgC<T> setSimpleTarget(SimpleTarget simpleTarget) {
        SimpleTarget = simpleTarget;
        return this;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public boolean isErrorImg() {
        return isErrorImg;
    }

    public void setErrorImg(boolean errorImg) {
        isErrorImg = errorImg;
    }

    public boolean isIsfitCenter() {
        return isfitCenter;
    }

    public ImgC setIsfitCenter(boolean isfitCenter) {
        this.isfitCenter = isfitCenter;
        return this;
    }

    public ImgC setUrl(String url) {
        Url = url;
        return this;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public void setT(Context t) {
        this.t = t;
    }

    public ImgC setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setDiskCacheStrategy(boolean diskCacheStrategy) {
        DiskCacheStrategy = diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isDiskCacheStrategy() {
        return DiskCacheStrategy;
    }

    public String getUrl() {
        return Url;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public Context getT() {
        return t;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
