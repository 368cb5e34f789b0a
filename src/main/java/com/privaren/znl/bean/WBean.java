/*
 * Wraps a single content item in an obj field alongside a result status and message. The item
 * carries ids, dates, topic, title, a push flag, image, type, content, counts, writer, status,
 * file time, office code, an image list and a video reference. Every String accessor turns null or
 * "" into "", and getters for the object and the list fall back to new empty instances. The video
 * getter also completes relative paths with a fixed base address on each read.
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WBean {

    private Obj obj;
    private String resultStatu;
    private String resultMsg;

    /**
     * A missing obj yields a new Obj on each call that is not kept, so setters called on it are
     * not kept on the bean.
     */
    public Obj getObj() {
        return obj == null ? new Obj() : obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public String getResultStatu() {
        return TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public String getResultMsg() {
        return TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    /**
     * The content item. Counts, dates and the push flag are all stored as text, so callers parse
     * them as needed and get "" when a value is absent.
     */
    public static class Obj {
        private List<String> imagesList;
        private String id;
        private String createDate;
        private String updateDate;
        private String topic;
        private String title;
        private String isPush;
        private String image;
        private String type;
        private String content;
        private String comments;
        private String video;
        private String hits;
        private String disc;
        private String likes;
        private String writer;
        private String status;
        private String filetime;
        private String officeCode;


        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = TextUtils.isEmpty(id) ? "" : id;
        }

        public String getCreateDate() {
            return TextUtils.isEmpty(createDate) ? "" : createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = TextUtils.isEmpty(createDate) ? "" : createDate;
        }

        public String getUpdateDate() {
            return TextUtils.isEmpty(updateDate) ? "" : updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = TextUtils.isEmpty(updateDate) ? "" : updateDate;
        }

        public String getTopic() {
            return TextUtils.isEmpty(topic) ? "" : topic;
        }

        public void setTopic(String topic) {
            this.topic = TextUtils.isEmpty(topic) ? "" : topic;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = TextUtils.isEmpty(title) ? "" : title;
        }

        public String getIsPush() {
            return TextUtils.isEmpty(isPush) ? "" : isPush;
        }

        public void setIsPush(String isPush) {
            this.isPush = TextUtils.isEmpty(isPush) ? "" : isPush;
        }

        public String getImage() {
            return TextUtils.isEmpty(image) ? "" : image;
        }

        public void setImage(String image) {
            this.image = TextUtils.isEmpty(image) ? "" : image;
        }

        public String getType() {
            return TextUtils.isEmpty(type) ? "" : type;
        }

        public void setType(String type) {
            this.type = TextUtils.isEmpty(type) ? "" : type;
        }

        public String getContent() {
            return TextUtils.isEmpty(content) ? "" : content;
        }

        public void setContent(String content) {
            this.content = TextUtils.isEmpty(content) ? "" : content;
        }

        public String getComments() {
            return TextUtils.isEmpty(comments) ? "" : comments;
        }

        public void setComments(String comments) {
            this.comments = TextUtils.isEmpty(comments) ? "" : comments;
        }

        // Relative video paths are resolved against the media server.
        public String getVideo() {
            // The setter already maps null to "", but the field is still null if never set, so
            // this check returns "" in both cases.
            if (TextUtils.isEmpty(video)){
                return "";
            }else{
                // The test looks for "http" anywhere in the string, so any value containing it is
                // returned unchanged. Any other value, such as "a/b.mp4", is appended directly to
                // the base address, giving the base followed by "a/b.mp4".
                if (!video.contains("http")){
                    return "http://v2.media-server.example/"+video;
                }else return video;
            }
        }

        /**
         * Stores the raw value, and the base address is added only on read. The stored field and
         * getVideo can therefore differ, and each read builds a new string.
         */
        public void setVideo(String video) {
            this.video = TextUtils.isEmpty(video) ? "" : video;
        }

        public String getHits() {
            return TextUtils.isEmpty(hits) ? "" : hits;
        }

        public void setHits(String hits) {
            this.hits = TextUtils.isEmpty(hits) ? "" : hits;
        }

        public String getDisc() {
            return TextUtils.isEmpty(disc) ? "" : disc;
        }

        public void setDisc(String disc) {
            this.disc = TextUtils.isEmpty(disc) ? "" : disc;
        }

        public String getLikes() {
            return TextUtils.isEmpty(likes) ? "" : likes;
        }

        public void setLikes(String likes) {
            this.likes = TextUtils.isEmpty(likes) ? "" : likes;
        }

        public String getWriter() {
            return TextUtils.isEmpty(writer) ? "" : writer;
        }

        public void setWriter(String writer) {
            this.writer = TextUtils.isEmpty(writer) ? "" : writer;
        }

        public String getStatus() {
            return TextUtils.isEmpty(status) ? "" : status;
        }

        public void setStatus(String status) {
            this.status = TextUtils.isEmpty(status) ? "" : status;
        }

        public String getFiletime() {
            return TextUtils.isEmpty(filetime) ? "" : filetime;
        }

        public void setFiletime(String filetime) {
            this.filetime = TextUtils.isEmpty(filetime) ? "" : filetime;
        }

        public String getOfficeCode() {
            return TextUtils.isEmpty(officeCode) ? "" : officeCode;
        }

        public void setOfficeCode(String officeCode) {
            this.officeCode = TextUtils.isEmpty(officeCode) ? "" : officeCode;
        }

        /**
         * Falls back to a new, unstored empty list when imagesList is null, as the other list
         * getters do.
         */
        public List<String> getImagesList() {
            return imagesList==null?new ArrayList<>():imagesList;
        }

        /**
         * Keeps the given list reference, or null, without copying.
         */
        public void setImagesList(List<String> imagesList) {
            this.imagesList = imagesList;
        }
    }
}
