package com.privaren.znl.bean.shop;

/**
 * A tab: key, title and id. Only the title and id are read back.
 */
public class ChannelItem {
    private String key;
    private String name;
    private String id;

    public ChannelItem(String key, String name, String id) {
        this.key = key;
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
