/*
 * Holds a status and a map carrying a course list and a result string. getMap and getCourseList
 * never return null, so getMap().getCourseList() can be looped over directly even when the reply
 * has no map.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of a specialty. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Online_Study_Class_Bean {
    private String resultStatu;
    private MapBean map;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public MapBean getMap() {
        return map == null ? new MapBean() : map;
    }

    public static class MapBean {
        private List<CourseListBean> courseList;
        private String result;

        public List<CourseListBean> getCourseList() {
            return courseList == null ? new ArrayList<>() : courseList;
        }

        public String getResult() {
            return result == null ? "" : result;
        }

        /**
         * Each course keeps the fields of Myuniversity_home_class_Bean.CourseListBean and adds
         * progress. Unlike the int progress in MyUniversity_Cours_Details_Bean2, this progress is
         * a string and reads as "" when absent.
         */
        public static class CourseListBean extends Myuniversity_home_class_Bean.CourseListBean {
            private String progress;

            public String getProgress() {
                return progress == null ? "" : progress;
            }
        }
    }
}
