/*
 * Holds a numeric code, a message, a status string and a MapBean that wraps a list of DataBean
 * records. The records are reached through getMap().getData(), and both steps fall back to new
 * empty objects when nothing was set. On a bean with no data that chain returns an empty list
 * instead of throwing. DataBean carries fourteen text fields and implements
 * Talent_Pool_List_Bean.TalentedListBean, so these records can be passed wherever that type is
 * expected. Only DataBean implements Serializable; the outer class and MapBean do not.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Myuniversity_Honor_Bean {

    /**
     * Primitive int, so an unset code reads as 0 and there is no null case; it is independent of
     * resultStatu.
     */
    private int code;
    private String resultMsg;
    private String resultStatu;

    private MapBean map;

    /**
     * Returns the stored int directly; 0 from a fresh bean looks the same as an explicit 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    /**
     * With no map stored, each call builds a new MapBean that is not kept, so
     * getMap().setData(list) on such a bean is lost; store the MapBean with setMap first.
     */
    public MapBean getMap() {
        if (map == null) {
            return new MapBean();
        } else {
            return map;
        }
    }

    /**
     * Accepts null and stores the reference as is; getMap then goes back to its fresh-default
     * branch.
     */
    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * Static nested holder with a single list field and no null handling on write.
     */
    public static class MapBean {
        private List<DataBean> data;

        /**
         * Second link of the getMap().getData() chain: null yields a new empty ArrayList on each
         * call, which is not stored, so adding to it does not change this MapBean.
         */
        public List<DataBean> getData() {
            if (data == null) {
                return new ArrayList<>();
            } else {
                return data;
            }
        }

        /**
         * Stores the given list by reference, null included.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Serializable only at this level; a DataBean can be serialized alone, while its enclosing
         * MapBean and outer class do not implement Serializable.
         */
        public static class DataBean implements Serializable, Talent_Pool_List_Bean.TalentedListBean {

            private String id;
            private String courseId;
            private String courseName;
            private String loginId;
            private String nickname;
            private String avatar;
            private String starttime;
            private String endtime;
            private String interviewRealtime;
            private String licenseTitle;
            private String licenseDesc;
            private String licenseImg;
            private String licenseTime;
            private String writtenTime;

            /**
             * Same null-to-"" getter pattern as the other fields: an unset id and one set to null
             * both read as "".
             */
            public String getId() {
                if (id == null) {
                    return "";
                } else {
                    return id;
                }
            }

            /**
             * Null is stored as ""; e.g. setId(null) then getId() returns "".
             */
            public void setId(String id) {
                if (id == null) {
                    this.id = "";
                } else {
                    this.id = id;
                }
            }

            public String getCourseId() {
                if (courseId == null) {
                    return "";
                } else {
                    return courseId;
                }
            }

            public void setCourseId(String courseId) {
                if (courseId == null) {
                    this.courseId = "";
                } else {
                    this.courseId = courseId;
                }
            }

            public String getCourseName() {
                if (courseName == null) {
                    return "";
                } else {
                    return courseName;
                }
            }

            public void setCourseName(String courseName) {
                if (courseName == null) {
                    this.courseName = "";
                } else {
                    this.courseName = courseName;
                }
            }

            public String getLoginId() {
                if (loginId == null) {
                    return "";
                } else {
                    return loginId;
                }
            }

            public void setLoginId(String loginId) {
                if (loginId == null) {
                    this.loginId = "";
                } else {
                    this.loginId = loginId;
                }
            }

            /**
             * nickname is stored as given; nothing here looks it up from loginId or keeps the two
             * consistent.
             */
            public String getNickname() {
                if (nickname == null) {
                    return "";
                } else {
                    return nickname;
                }
            }

            public void setNickname(String nickname) {
                if (nickname == null) {
                    this.nickname = "";
                } else {
                    this.nickname = nickname;
                }
            }

            public String getAvatar() {
                if (avatar == null) {
                    return "";
                } else {
                    return avatar;
                }
            }

            public void setAvatar(String avatar) {
                if (avatar == null) {
                    this.avatar = "";
                } else {
                    this.avatar = avatar;
                }
            }

            /**
             * starttime and endtime are separate text fields; no ordering between them is checked,
             * and neither is parsed as a time.
             */
            public String getStarttime() {
                if (starttime == null) {
                    return "";
                } else {
                    return starttime;
                }
            }

            public void setStarttime(String starttime) {
                if (starttime == null) {
                    this.starttime = "";
                } else {
                    this.starttime = starttime;
                }
            }

            public String getEndtime() {
                if (endtime == null) {
                    return "";
                } else {
                    return endtime;
                }
            }

            public void setEndtime(String endtime) {
                if (endtime == null) {
                    this.endtime = "";
                } else {
                    this.endtime = endtime;
                }
            }

            /**
             * interviewRealtime is raw text with no link to starttime, endtime or writtenTime.
             */
            public String getInterviewRealtime() {
                if (interviewRealtime == null) {
                    return "";
                } else {
                    return interviewRealtime;
                }
            }

            public void setInterviewRealtime(String interviewRealtime) {
                if (interviewRealtime == null) {
                    this.interviewRealtime = "";
                } else {
                    this.interviewRealtime = interviewRealtime;
                }
            }

            public String getLicenseTime() {
                if (licenseTime == null) {
                    return "";
                } else {
                    return licenseTime;
                }
            }

            public void setLicenseTime(String licenseTime) {
                if (licenseTime == null) {
                    this.licenseTime = "";
                } else {
                    this.licenseTime = licenseTime;
                }
            }

            /**
             * licenseTitle, licenseDesc, licenseImg and licenseTime are four independent fields;
             * setting one does not fill or clear the others.
             */
            public String getLicenseTitle() {
                if (licenseTitle == null) {
                    return "";
                } else {
                    return licenseTitle;
                }
            }

            public void setLicenseTitle(String licenseTitle) {
                if (licenseTitle == null) {
                    this.licenseTitle = "";
                } else {
                    this.licenseTitle = licenseTitle;
                }
            }

            public String getLicenseDesc() {
                if (licenseDesc == null) {
                    return "";
                } else {
                    return licenseDesc;
                }
            }

            public void setLicenseDesc(String licenseDesc) {
                if (licenseDesc == null) {
                    this.licenseDesc = "";
                } else {
                    this.licenseDesc = licenseDesc;
                }
            }

            public String getLicenseImg() {
                if (licenseImg == null) {
                    return "";
                } else {
                    return licenseImg;
                }
            }

            public void setLicenseImg(String licenseImg) {
                if (licenseImg == null) {
                    this.licenseImg = "";
                } else {
                    this.licenseImg = licenseImg;
                }
            }

            public String getWrittenTime() {
                if (writtenTime == null) {
                    return "";
                } else {
                    return writtenTime;
                }
            }

            public void setWrittenTime(String writtenTime) {
                if (writtenTime == null) {
                    this.writtenTime = "";
                } else {
                    this.writtenTime = writtenTime;
                }
            }
        }
    }
}
