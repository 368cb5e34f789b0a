/*
 * Carries the pts, by_type, by_time and by_url strings exactly as set, with no decoding or
 * conversion in any getter, and implements Serializable so instances can travel through Java
 * serialization.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

public class Jfbean implements Serializable {
    private String pts;
    private String by_type;
    private String by_time;
    private String by_url;

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public String getBy_type() {
        return by_type;
    }

    public void setBy_type(String by_type) {
        this.by_type = by_type;
    }

    public String getBy_time() {
        return by_time;
    }

    public void setBy_time(String by_time) {
        this.by_time = by_time;
    }

    public String getBy_url() {
        return by_url;
    }

    public void setBy_url(String by_url) {
        this.by_url = by_url;
    }
}
