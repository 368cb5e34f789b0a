/*
 * Wraps one offline class's detail in a status and a single CourseBean. The course getter never
 * returns null, so callers can chain getCourse().getImg() and similar calls directly.
 */
package com.privaren.znl.bean;

/**
 * Offline class detail. Strings read as "" when absent, and a missing course as an empty one.
 */
public class Offline_Study_Adress_Details_Bean {
    private String resultStatu;
    private CourseBean course;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * When course is null, a new CourseBean is built on each call and not stored. Every getter on
     * that object then gives "".
     */
    public CourseBean getCourse() {
        return course == null ? new CourseBean() : course;
    }

    public static class CourseBean {
        private String img;
        private String description;
        private String stime;
        private String classId;
        private String spcializedId;

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getStime() {
            return stime == null ? "" : stime;
        }

        public String getClassId() {
            return classId == null ? "" : classId;
        }

        public String getSpcializedId() {
            return spcializedId == null ? "" : spcializedId;
        }
    }
}
