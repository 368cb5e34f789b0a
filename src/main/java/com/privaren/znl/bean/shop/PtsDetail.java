/*
 * Extends PtsItem with specs, content and t_name, each kept URL-encoded and decoded on every
 * getter call with the platform default charset; like the inherited text getters, none checks for
 * null.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class PtsDetail extends PtsItem implements Serializable {
    private String specs;
    private String content;
    private String t_name;

    public String getSpecs() {
        return URLDecoder.decode(specs);
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getContent() {
        return URLDecoder.decode(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getT_name() {
        return URLDecoder.decode(t_name);
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }
}
