/*
 * Models the home feed as three lists: banners (AllvshowBean), articles and videos. The outer
 * class and AllvshowBean implement Serializable. The article and video item types reuse
 * Unreadbean.ArticleListBean and Unreadvideobean.VideoListBean and add only a type string. Null
 * lists read as a new empty list on each call and null strings as "".
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home feed: banners, articles and videos. It is cached as "Main_info". Strings read as "" and
 * lists as empty lists when the field is absent.
 */
public class MainIndexBean implements Serializable {
    private List<AllvshowBean> allvshow;
    private List<ArticleListBean> articleList;
    private List<VideoListBean> videoList;

    public List<AllvshowBean> getAllvshow() {
        return allvshow == null ? new ArrayList<>() : allvshow;
    }

    public List<ArticleListBean> getArticleList() {
        return articleList == null ? new ArrayList<>() : articleList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList == null ? new ArrayList<>() : videoList;
    }

    /**
     * Each banner carries a type next to id, title, url and image, and all five read as "" when
     * null.
     */
    public static class AllvshowBean implements Serializable {
        private String type;
        private String id;
        private String title;
        private String url;
        private String image;

        public String getType() {
            return type == null ? "" : type;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public String getImage() {
            return image == null ? "" : image;
        }
    }

    /**
     * Adds only type to the inherited video item fields, read as "" when null.
     */
    public static class VideoListBean extends Unreadvideobean.VideoListBean {
        private String type;

        public String getType() {
            return type == null ? "" : type;
        }
    }

    /**
     * Adds only type to the inherited article fields, again read as "" when null.
     */
    public static class ArticleListBean extends Unreadbean.ArticleListBean {
        private String type;

        public String getType() {
            return type == null ? "" : type;
        }
    }
}
