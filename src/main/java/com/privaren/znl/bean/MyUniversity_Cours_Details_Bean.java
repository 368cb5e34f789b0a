/*
 * Holds an int code, two strings, three lists of strings and one list of nested List3Bean records.
 * All getters are null-free: strings fall back to an empty string, and lists to a new ArrayList
 * built on each call. String setters convert null to an empty string on the way in. The four list
 * setters keep null, leaving the getters to cover it on read.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Cours_Details_Bean {

    /**
     * Defaults to 0 when never set, since an int field has no null state.
     */
    private int code;
    private List<String> list;
    private List<String> list2;
    private List<List3Bean> list3;
    private List<String> list4;
    private String resultMsg;
    private String resultStatu;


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

    public List<String> getList() {
        return list == null ? new ArrayList<String>() : list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * As with the other list getters, the empty list returned for a null field is a new object on
     * each call, so writes to it never reach list2.
     */
    public List<String> getList2() {
        return list2 == null ? new ArrayList<String>() : list2;
    }

    public void setList2(List<String> list2) {
        this.list2 = list2;
    }

    /**
     * The list4 accessors come before those of list3; the order has no effect, as each pair
     * touches only its own field.
     */
    public List<String> getList4() {
        return list4 == null ? new ArrayList<String>() : list4;
    }

    public void setList4(List<String> list4) {
        this.list4 = list4;
    }

    public List<List3Bean> getList3() {
        return list3 == null ? new ArrayList<List3Bean>() : list3;
    }

    public void setList3(List<List3Bean> list3) {
        this.list3 = list3;
    }

    /**
     * Records of seven strings, shaped like the nested types in the learning and main course
     * classes. This is a distinct class, so a list of one type is not a list of the other.
     */
    public static class List3Bean {

        private String image;
        private String id;
        private String name;
        private String articleTotal;
        private String videoTotal;
        private String courseLength;
        private String recordStatus;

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
