package com.privaren.znl.bean;

/**
 * Save reply that also carries the id of the saved record.
 */
public class Savefruitbean extends ResultBean {
    private String id;

    public String getId() {
        return id == null ? "" : id;
    }
}
