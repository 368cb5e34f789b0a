/*
 * Holds an image and title, each stored URL-encoded; both getters return "" for a null field and
 * otherwise decode it with the platform default charset, so an unset value never reaches the
 * decoder.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class TuanInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img;
    private String title;

    public String getTitle() {
        if (title != null) {
            return URLDecoder.decode(title);
        } else {
            return "";
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        if (img != null) {
            return URLDecoder.decode(img);
        } else {
            return "";
        }
    }

    public void setImg(String img) {
        this.img = img;
    }

}
