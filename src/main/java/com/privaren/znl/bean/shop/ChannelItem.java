package com.privaren.znl.bean.shop;

/**
 * A tab: id (what its page asks the server for), title and order. Only the title and id are read back.
 */
public class ChannelItem {
    private String id;
    private String name;
    private String order;

    public ChannelItem(String id, String name, String order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
