/*
 * Exposes a course-detail reply as nested read-only objects: the top level holds a status string
 * and a MapBean, and the MapBean holds the course, its records and its catalogue entries. No field
 * has a setter or constructor, so values can only arrive by reflection writing the private fields.
 * Each getter turns null into a fresh empty value that is not stored, so a chain such as
 * getMap().getCourse().getName() yields "" instead of throwing when map is absent.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Course detail: the course, the learning records and the catalogue. Strings read as "" and lists
 * as empty lists when the field is absent.
 */
public class CourseDetailsBean {
    private String resultStatu;
    private MapBean map;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public MapBean getMap() {
        // A substitute MapBean is built on each call, so two calls made while map is null return
        // two different objects.
        return map == null ? new MapBean() : map;
    }

    public static class MapBean {
        private CourseBean course;
        private List<RecordsBean> records;
        private List<CateListBean> cateList;

        public CourseBean getCourse() {
            return course == null ? new CourseBean() : course;
        }

        public List<RecordsBean> getRecords() {
            // When records is null, items added to the returned list are dropped, because the next
            // call returns another new empty list. A non-null list is returned as is, so changes
            // to it change this bean.
            return records == null ? new ArrayList<>() : records;
        }

        public List<CateListBean> getCateList() {
            return cateList == null ? new ArrayList<>() : cateList;
        }

        /**
         * Adds no members; every accessor comes from the inherited type.
         */
        public static class CateListBean extends UniversityProgressBean.CateLogListBean {
        }

        public static class RecordsBean {
            private String start;
            private String title;
            private String end;

            public String getStart() {
                return start == null ? "" : start;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public String getEnd() {
                return end == null ? "" : end;
            }
        }

        public static class CourseBean {
            private String name;
            private String img;
            private String description;
            private String tags;
            private String spcializedId;
            private String courseGrade;

            public String getName() {
                return name == null ? "" : name;
            }

            public String getImg() {
                return img == null ? "" : img;
            }

            public String getDescription() {
                return description == null ? "" : description;
            }

            public String getTags() {
                return tags == null ? "" : tags;
            }

            public String getSpcializedId() {
                return spcializedId == null ? "" : spcializedId;
            }

            public String getCourseGrade() {
                return courseGrade == null ? "" : courseGrade;
            }
        }
    }
}
