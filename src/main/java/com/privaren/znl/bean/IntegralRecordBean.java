/*
 * The outer class has no fields and only encloses PtsLogsListBean, whose four string fields read
 * as "" when null.
 */
package com.privaren.znl.bean;

/**
 * Holds the item type of the points log list.
 */
public class IntegralRecordBean {
    public static class PtsLogsListBean {
        private String byType;
        private String byUrl;
        private String byTime;
        private String pts;

        public String getByType() {
            return byType == null ? "" : byType;
        }

        public String getByUrl() {
            return byUrl == null ? "" : byUrl;
        }

        public String getByTime() {
            return byTime == null ? "" : byTime;
        }

        /**
         * pts is a String, so a missing value reads as "" instead of 0.
         */
        public String getPts() {
            return pts == null ? "" : pts;
        }
    }
}
