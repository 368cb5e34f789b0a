/*
 * Serializable holder for one response: a status and message string plus three lists of nested
 * records, each made only of public fields.
 */
package com.privaren.znl.ui.university;

import java.io.Serializable;
import java.util.List;

public class UniversityPerson implements Serializable {
    public String resultStatu;
    public String resultMsg;
    public List<ListBean> list;
    public List<logList> logList;
    public List<xxListBean> xxList;

    public static class ListBean implements Serializable{
        public String baseId;
        public String specializedId;
        public String specializedNum;
        public String specializedImg;
        public String specializedName;
        public String content;
        public String licenseImg;
        public String licenseTitle;
        public String licenseTime;
    }

    /**
     * Each record carries an id, a title and a date string named undate, all as plain strings.
     */
    public static class logList implements Serializable{
        public String id;
        public String title;
        public String undate;
    }

    public static class xxListBean implements Serializable{
        public String learndate;
        public List<String> imgList;
        public String descs;
        public String place;
        public String img;
    }
}
