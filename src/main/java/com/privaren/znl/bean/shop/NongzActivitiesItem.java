/*
 * Describes one activity in a list: id, times, image, title, act_type, has_child and sign_count.
 * Times and sign_count are decoded with a null-to-empty rule, image and title are decoded without
 * one, and act_type gets a default of "0" the first time it is read while null.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * 农种类活动
 */
public class NongzActivitiesItem implements Serializable {

    private String id;
    private String start_time;
    private String end_time;
    private String img;
    private String title;
    private String act_type;
    private String has_child;
    private String sign_count;

    /**
     * sign_count has no setter in this class; a null value yields "" and anything else is
     * URL-decoded.
     */
    public String getSign_count() {
        if (sign_count != null) {
            return URLDecoder.decode(sign_count);
        } else {
            return "";
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart_time() {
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
     * img must be non-null; the stored text is decoded with the platform default charset.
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

    /**
     * Writes "0" into the field when it is null, so the default sticks: later reads, and
     * serialization of this object, see "0" even though no setter was called.
     */
    public String getAct_type() {
        if (act_type == null) {
            act_type = "0";
        }
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    /**
     * Returned as stored; any comparison such as against "1" is up to the caller.
     */
    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }
}
