/*
 * Holds one entry with id, p_name, intro, img and bonus. The name, intro and image are stored
 * URL-encoded and decoded with the platform default charset on every read, and need a non-null
 * value; id and bonus are returned as stored. PtsDetail adds fields on top of this class.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class PtsItem implements Serializable {
    private String id;
    private String p_name;
    private String intro;
    private String img;
    private String bonus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_name() {
        return URLDecoder.decode(p_name);
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getIntro() {
        return URLDecoder.decode(intro);
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImg() {
        return URLDecoder.decode(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * bonus stays a string; callers parse it before doing arithmetic, e.g. "20" to 20.
     */
    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
