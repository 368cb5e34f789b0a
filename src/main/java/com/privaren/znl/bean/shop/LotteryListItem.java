/*
 * Describes one lottery list entry whose text fields are stored URL-encoded and decoded when read.
 * The two time getters turn a missing value into an empty string, while img and title expect a
 * value to have been set; id is returned untouched.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class LotteryListItem implements Serializable {
    private String id;
    private String start_time;
    private String end_time;
    private String img;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart_time() {
        // A null start_time yields "" instead of reaching the decoder, so entries without a time
        // can still be shown.
        if (start_time != null) {
            return URLDecoder.decode(start_time);
        } else {
            return "";
        }
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        if (end_time != null) {
            return URLDecoder.decode(end_time);
        } else {
            return "";
        }
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * No null check here, so img must be set before this is read.
     */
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
}
