/*
 * Extends OtherGoods with t_name, specs and content, each stored URL-encoded and decoded with the
 * platform default charset on every getter call; none of the three getters checks for null.
 */
package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

public class OtherGoodsDetail extends OtherGoods {

    private String t_name;
    private String specs;
    private String content;

    public String getT_name() {
        return URLDecoder.decode(t_name);
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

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
}
