/*
 * Holds an int code, three strings and a list of nested ListBean records of seven strings each.
 * Getters never return null: a null string comes back as an empty string, and a null list as a new
 * empty ArrayList that is not stored, so changes to it are lost unless passed to setList. String
 * setters store null as an empty string, while setList and setCode store their argument as given.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Bean {


    /**
     * Plain int, so it reads 0 until setCode is called; there is no null case to guard.
     */
    private int code;
    private List<ListBean> list;
    private String resultMsg;
    private String resultStatu;
    private String param;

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

    public String getParam() {
        return param == null ? "" : param;
    }

    public void setParam(String param) {
        this.param = param == null ? "" : param;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<ListBean>() : list;
    }

    /**
     * Accepts null; getList then covers it on each read.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Has the same seven string fields and null-to-empty accessors as the nested record types in
     * the course detail and learning classes. It is still a separate type, so values cannot be
     * passed between them without copying.
     */
    public static class ListBean {


        private String image;
        private String id;
        private String name;
        private String articleTotal;
        private String videoTotal;
        private String courseLength;
        private String recordStatus;



        /**
         * Every getter and setter pair below uses the same ternary, so after any setter call the
         * field itself is non-null.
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
