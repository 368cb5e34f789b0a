/*
 * Stores one sort name in the field p_name, though the constructor and accessors call it sortname;
 * reading decodes it and maps null to "".
 */
package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

public class SortEntity {
    private String p_name;


    public SortEntity(String sortname) {
        this.p_name = sortname;
    }

    public String getSortname() {
        return p_name == null ? "" : URLDecoder.decode(p_name); //name可能为空，要防止异常
    }

    public void setSortname(String sortname) {
        this.p_name = sortname;
    }
}
