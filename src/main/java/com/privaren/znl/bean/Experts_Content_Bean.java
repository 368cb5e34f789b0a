/*
 * Models an expert-content reply: a status, a list of articles and a list of rank details with
 * image, description and video fields. ArticleBean adds nothing to Unreadbean.ArticleListBean, so
 * articles here are read the same way as that type. Null fields read as "" or as a new empty list.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An expert's articles and rank details. Strings read as "" and lists as empty lists when the field
 * is absent.
 */
public class Experts_Content_Bean {
    private String resultStatu;
    private List<ArticleBean> article;
    private List<RankDetailsBean> rankDetails;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ArticleBean> getArticle() {
        return article == null ? new ArrayList<>() : article;
    }

    public List<RankDetailsBean> getRankDetails() {
        return rankDetails == null ? new ArrayList<>() : rankDetails;
    }

    public static class ArticleBean extends Unreadbean.ArticleListBean {
    }

    /**
     * Pairs a videoFile with a videoImage. Both read as "" when absent, so
     * getVideoFile().isEmpty() tells whether an entry has a video.
     */
    public static class RankDetailsBean {
        private String image;
        private String description;
        private String videoFile;
        private String videoImage;

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getVideoFile() {
            return videoFile == null ? "" : videoFile;
        }

        public String getVideoImage() {
            return videoImage == null ? "" : videoImage;
        }
    }
}
