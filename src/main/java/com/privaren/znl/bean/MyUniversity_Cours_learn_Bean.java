/*
 * Holds an int code, a status string, a message string and a list named recordList of nested
 * List3Bean records. Setters store null strings as empty strings, while setRecordList stores its
 * argument as given, null included. Getters never return null. The list getter returns a new empty
 * ArrayList when the field is null without saving it, so a caller that wants to add entries must
 * set a list first.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Cours_learn_Bean {

    /**
     * An int, so it reads 0 until set; unlike the strings it needs no null guard.
     */
    private int code;
    private String resultMsg;
    private String resultStatu;
    private List<List3Bean> recordList;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu == null ? "" : resultStatu;
    }

    public List<List3Bean> getRecordList() {
        return recordList == null ? new ArrayList<List3Bean>() : recordList;
    }

    public void setRecordList(List<List3Bean> recordList) {
        this.recordList = recordList;
    }

    /**
     * Its name and fields match MyUniversity_Cours_Details_Bean.List3Bean, but as a nested class
     * of this type it is a different type, and one cannot be assigned to the other.
     */
    public static class List3Bean {

        private String image;
        private String id;
        private String name;
        private String articleTotal;
        private String videoTotal;
        private String courseLength;
        private String recordStatus;

        /**
         * Each getter below maps a null field to an empty string. This covers fields that were
         * never set, since the setters themselves never store null.
         */
        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image == null ? "" : image;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        public String getArticleTotal() {
            return articleTotal == null ? "" : articleTotal;
        }

        public void setArticleTotal(String articleTotal) {
            this.articleTotal = articleTotal == null ? "" : articleTotal;
        }

        public String getVideoTotal() {
            return videoTotal == null ? "" : videoTotal;
        }

        public void setVideoTotal(String videoTotal) {
            this.videoTotal = videoTotal == null ? "" : videoTotal;
        }

        public String getCourseLength() {
            return courseLength == null ? "" : courseLength;
        }

        public void setCourseLength(String courseLength) {
            this.courseLength = courseLength == null ? "" : courseLength;
        }

        public String getRecordStatus() {
            return recordStatus == null ? "" : recordStatus;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus == null ? "" : recordStatus;
        }
    }
}
