/*
 * Every image call goes through the one static INSTANCE from obtain(). Each load, loadBitmap or
 * loadVideoScreenshot call passes its ImgC config unchanged to the GlideImage that this instance
 * holds.
 */
package com.privaren.znl;

import com.privaren.znl.imageloder.GlideImage;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.imageloder.interfaces.ImageBase;

/**
 * 图片加载入口，交给 ImageBase 的实现 GlideImage 去做。
 */
public class ImageHelper implements ImageBase {

    private static final ImageHelper INSTANCE = new ImageHelper();

    /**
     * Created together with its ImageHelper, so all callers of obtain() share this loader.
     */
    private final ImageBase image = new GlideImage();

    public static ImageHelper obtain() {
        return INSTANCE;
    }

    @Override
    public void load(ImgC g) {
        image.load(g);
    }

    @Override
    public void loadBitmap(ImgC g) {
        image.loadBitmap(g);
    }

    @Override
    public void loadVideoScreenshot(ImgC g, int state) {
        image.loadVideoScreenshot(g, state);
    }
}
