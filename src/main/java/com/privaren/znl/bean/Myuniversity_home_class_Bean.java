/*
 * Holds a status string, a message, a list of plain strings and a list of CourseListBean entries
 * with six text fields each. The two lists are set and read separately, and nothing ties entries
 * of typeList to entries of courseList, so their sizes and order may differ. Both list getters
 * return a new empty list, not stored, when their field is null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class Myuniversity_home_class_Bean {

    private String resultStatu;
    private String resultMsg;

    /**
     * No size or order relation to courseList is kept; each list is replaced only through its own
     * setter.
     */
    private List<String> typeList;
    private List<CourseListBean> courseList;

    public String getResultStatu() {
        if (resultStatu == null) {
            return "";
        } else {
            return resultStatu;
        }
    }

    public void setResultStatu(String resultStatu) {
        if (resultStatu == null) {
            this.resultStatu = "";
        } else {
            this.resultStatu = resultStatu;
        }
    }

    public String getResultMsg() {
        if (resultMsg == null) {
            return "";
        } else {
            return resultMsg;
        }
    }

    public void setResultMsg(String resultMsg) {
        if (resultMsg == null) {
            this.resultMsg = "";
        } else {
            this.resultMsg = resultMsg;
        }
    }

    /**
     * Fresh empty list on each call when null, so getTypeList().add("x") on a new bean is not
     * kept.
     */
    public List<String> getTypeList() {
        if (typeList == null) {
            return new ArrayList<>();
        } else {
            return typeList;
        }
    }

    /**
     * Stores the caller's list by reference, null included, so later changes to that list show
     * through getTypeList.
     */
    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    /**
     * Same fallback as getTypeList: a new empty list on each call when courseList is null.
     */
    public List<CourseListBean> getCourseList() {
        if (courseList == null) {
            return new ArrayList<>();
        } else {
            return courseList;
        }
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Static nested entry type; each of its six fields has its own null-to-"" getter and setter.
     */
    public static class CourseListBean {
        private String img;
        private String name;
        private String id;
        private String applyNum;
        private String description;
        private String studyStatus;

        public String getImg() {
            if (img == null) {
                return "";
            } else {
                return img;
            }
        }

        public void setImg(String img) {
            if (img == null) {
                this.img = "";
            } else {
                this.img = img;
            }
        }

        public String getName() {
            if (name == null) {
                return "";
            } else {
                return name;
            }
        }

        public void setName(String name) {
            if (name == null) {
                this.name = "";
            } else {
                this.name = name;
            }
        }

        public String getId() {
            if (id == null) {
                return "";
            } else {
                return id;
            }
        }

        public void setId(String id) {
            if (id == null) {
                this.id = "";
            } else {
                this.id = id;
            }
        }

        /**
         * applyNum is text, not a number; any count logic has to parse it and handle "" for an
         * unset value.
         */
        public String getApplyNum() {
            if (applyNum == null) {
                return "";
            } else {
                return applyNum;
            }
        }

        public void setApplyNum(String applyNum) {
            if (applyNum == null) {
                this.applyNum = "";
            } else {
                this.applyNum = applyNum;
            }
        }

        public String getDescription() {
            if (description == null) {
                return "";
            } else {
                return description;
            }
        }

        public void setDescription(String description) {
            if (description == null) {
                this.description = "";
            } else {
                this.description = description;
            }
        }

        /**
         * studyStatus is returned as stored text; no set of allowed values is checked here.
         */
        public String getStudyStatus() {
            if (studyStatus == null) {
                return "";
            } else {
                return studyStatus;
            }
        }

        public void setStudyStatus(String studyStatus) {
            if (studyStatus == null) {
                this.studyStatus = "";
            } else {
                this.studyStatus = studyStatus;
            }
        }
    }
}
