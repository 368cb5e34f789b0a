/*
 * Image-loader contract whose methods each take an ImgC describing one request.
 */
package com.privaren.znl.imageloder.interfaces;

import com.privaren.znl.imageloder.config.ImgC;

public interface ImageBase {

    void load(ImgC g);

    void loadBitmap(ImgC g);

    void loadVideoScreenshot(ImgC g, int state);
}
