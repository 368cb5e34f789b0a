/*
 * Holds one product of a timed sale, with id, name, unit, spec and image. Everything except the id
 * is stored URL-encoded and decoded on each read with the platform default charset.
 * NongzSecKillDetail keeps a list of these in nzlist.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class SecKillProductItem implements Serializable {
    /**
     * Fixed serialization version, needed because instances are serialized inside
     * NongzSecKillDetail's list.
     */
    private static final long serialVersionUID = 1L;

    private String nongz_id;
    private String nongz_name;
    private String nongz_unit;
    private String nongz_spec;
    private String nongz_img;

    public String getNongz_id() {
        return nongz_id;
    }

    public void setNongz_id(String nongz_id) {
        this.nongz_id = nongz_id;
    }

    /**
     * Decodes with the one-argument URLDecoder, so "%2B" becomes "+" while a bare "+" becomes a
     * space; the field must be non-null.
     */
    public String getNongz_name() {
        return URLDecoder.decode(nongz_name);
    }

    public void setNongz_name(String nongz_name) {
        this.nongz_name = nongz_name;
    }

    public String getNongz_unit() {
        return URLDecoder.decode(nongz_unit);
    }

    public void setNongz_unit(String nongz_unit) {
        this.nongz_unit = nongz_unit;
    }

    public String getNongz_spec() {
        return URLDecoder.decode(nongz_spec);
    }

    public void setNongz_spec(String nongz_spec) {
        this.nongz_spec = nongz_spec;
    }

    /**
     * Image text must be non-null; it is decoded on every call, not cached.
     */
    public String getNongz_img() {
        return URLDecoder.decode(nongz_img);
    }

    public void setNongz_img(String nongz_img) {
        this.nongz_img = nongz_img;
    }
}
