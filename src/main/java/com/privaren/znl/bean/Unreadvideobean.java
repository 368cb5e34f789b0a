/*
 * Carries a video list reply: a result status, a result message and video entries with title,
 * image, hit count, comment count and id. Unlike the article reply, it has no description per
 * entry but adds a message for the whole reply.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Video list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Unreadvideobean {
    private String resultStatu;
    private List<VideoListBean> videoList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<VideoListBean> getVideoList() {
        return videoList == null ? new ArrayList<>() : videoList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Serializable so a single entry can be passed on whole; its fields are all Strings, so
     * serializing it needs nothing more.
     */
    public static class VideoListBean implements Serializable {
        private String title;
        private String image;
        private String hits;
        private String comments;
        private String id;

        public String getTitle() {
            return title == null ? "" : title;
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
