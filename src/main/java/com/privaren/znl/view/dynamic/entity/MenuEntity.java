package com.privaren.znl.view.dynamic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the home icon menu, or a group of entries (childs) in the menu manager. Kept in
 * XCache, passed in intents and stored on the server as JSON.
 */
public class MenuEntity implements Serializable {

    private String id;
    private String title;
    private String ico;
    private int sort;
    private String classify;
    private String cateId;
    /**
     * "app" opens a screen of the app named by url, "web" opens url in the web screen.
     */
    private String showType;
    private String url;
    /**
     * Whether the entry is on the home grid.
     */
    private boolean select;
    private List<MenuEntity> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MenuEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<MenuEntity> childs) {
        this.childs = childs;
    }

    /**
     * The fields that come from the server, so a saved entry and the server's entry of the same
     * title compare equal until the server changes it.
     */
    @Override
    public String toString() {
        return "MenuEntity{id='" + id + "', title='" + title + "', ico='" + ico + "', sort=" + sort
                + ", classify='" + classify + "', cateId='" + cateId + "', showType='" + showType
                + "', url='" + url + "'}";
    }
}
