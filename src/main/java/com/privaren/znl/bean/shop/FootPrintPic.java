/*
 * Holds an image, title and intro for one entry, each stored URL-encoded and decoded by its getter
 * on every call; none of the three getters checks for null.
 */
package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

public class FootPrintPic {

    private String img;
    private String title;
    private String intro;

    public String getImg() {
        return URLDecoder.decode(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return URLDecoder.decode(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return URLDecoder.decode(intro);
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
