/*
 * Carries an article list reply: a result status and article entries with title, description,
 * image, hit count, comment count and id, all as text.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Article list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Unreadbean {
    private String resultStatu;
    private List<ArticleListBean> articleList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * When the list is present, the parsed list itself is returned, so a caller's changes show in
     * the bean; when it is absent, each call builds a fresh empty list that is not kept.
     */
    public List<ArticleListBean> getArticleList() {
        return articleList == null ? new ArrayList<>() : articleList;
    }

    /**
     * Entries implement Serializable so a single article can be passed on through Java
     * serialization; all their fields are Strings, which are serializable too.
     */
    public static class ArticleListBean implements Serializable {
        private String title;
        private String description;
        private String image;
        private String hits;
        private String comments;
        private String id;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getHits() {
            return hits == null ? "" : hits;
        }

        public String getComments() {
            return comments == null ? "" : comments;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
