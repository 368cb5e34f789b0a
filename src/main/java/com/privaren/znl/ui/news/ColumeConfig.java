/*
 * Mutable request settings for one news column: page position, category id, search text and
 * whether the next load is a refresh. ArticleNews reads them in getData; every setter except
 * setSearch returns this so calls can be chained.
 */
package com.privaren.znl.ui.news;

public class ColumeConfig {
    private int position = 1;
    private String id = null;
    private String search = "";
    /**
     * Defaults to true, so a config is treated as a pull-down refresh until setIfRefresh(false) is
     * called.
     */
    private boolean ifRefresh = true;
    public ColumeConfig(int position, String id){
        this.position=position;
        this.id = id;
        this.search = "";
    }
    public ColumeConfig(int position, String id, String search){
        this.position=position;
        this.id = id;
        this.search = search;
    }

    public boolean IfRefresh() {
        return ifRefresh;
    }
    public ColumeConfig setIfRefresh(boolean ifRefresh) {
        this.ifRefresh = ifRefresh;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public ColumeConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getId() {
        return id;
    }

    public ColumeConfig setId(String id) {
        this.id = id;
        return this;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
