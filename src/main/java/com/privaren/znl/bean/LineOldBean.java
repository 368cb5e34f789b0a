package com.privaren.znl.bean;

/**
 * One area cell of the old area picker; type is true unless the area's tager is "n", and such a
 * cell is shown as selected.
 */
public class LineOldBean {
    private String name;
    private boolean type;
    private String id;

    public LineOldBean(String name, String id, boolean type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isType() {
        return type;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
