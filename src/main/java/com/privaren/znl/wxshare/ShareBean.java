package com.privaren.znl.wxshare;

import java.io.Serializable;

/**
 * What to share: a web page (articleUrl) with its title, description (content) and thumbnail
 * address (imgUrl); id and type name the shared entry.
 */
public class ShareBean implements Serializable {

    private String title;
    private String articleUrl;
    private String imgUrl;
    private String content;
    private String id;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
