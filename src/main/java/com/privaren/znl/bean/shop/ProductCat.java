/*
 * Wraps one category name that is set through the constructor or setter in URL-encoded form and
 * decoded on every read; the name must be non-null when read.
 */
package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

public class ProductCat {
    private String cat_name;

    public ProductCat(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_name() {
        return URLDecoder.decode(cat_name);
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
