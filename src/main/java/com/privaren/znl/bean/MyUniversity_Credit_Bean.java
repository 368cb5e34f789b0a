/*
 * Holds two summary strings, a status and a message, plus a list of RecordListBean records of four
 * strings each. courseScoreSum and courseLengthSum are plain strings, not numbers, so any
 * arithmetic on them needs parsing by the caller, and an unset one reads as an empty string rather
 * than zero. Setters turn null strings into empty strings. setRecordList keeps null, and
 * getRecordList returns a new, unsaved empty ArrayList in that case.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class MyUniversity_Credit_Bean {

    private String courseScoreSum;
    private String resultStatu;
    private String courseLengthSum;
    private String resultMsg;
    private List<RecordListBean> recordList;

    /**
     * No parsing happens here: the value is returned exactly as set, or as an empty string if
     * never set.
     */
    public String getCourseScoreSum() {
        return courseScoreSum == null ? "" : courseScoreSum;
    }

    public void setCourseScoreSum(String courseScoreSum) {
        this.courseScoreSum = courseScoreSum == null ? "" : courseScoreSum;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu == null ? "" : resultStatu;
    }

    public String getCourseLengthSum() {
        return courseLengthSum == null ? "" : courseLengthSum;
    }

    public void setCourseLengthSum(String courseLengthSum) {
        this.courseLengthSum = courseLengthSum == null ? "" : courseLengthSum;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }

    public List<RecordListBean> getRecordList() {
        return recordList == null ? new ArrayList<RecordListBean>() : recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * The per-record fields are strings as well, courseDate included, so no date or number format
     * is checked on set.
     */
    public static class RecordListBean {

        private String courseScore;
        private String courseLength;
        private String courseName;
        private String courseDate;

        /**
         * Returns an empty string for a null field, so a caller that parses it must still handle
         * the empty case.
         */
        public String getCourseScore() {
            return courseScore == null ? "" : courseScore;
        }

        public void setCourseScore(String courseScore) {
            this.courseScore = courseScore == null ? "" : courseScore;
        }

        public String getCourseLength() {
            return courseLength == null ? "" : courseLength;
        }

        public void setCourseLength(String courseLength) {
            this.courseLength = courseLength == null ? "" : courseLength;
        }

        public String getCourseName() {
            return courseName == null ? "" : courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName == null ? "" : courseName;
        }

        public String getCourseDate() {
            return courseDate == null ? "" : courseDate;
        }

        public void setCourseDate(String courseDate) {
            this.courseDate = courseDate == null ? "" : courseDate;
        }
    }
}
