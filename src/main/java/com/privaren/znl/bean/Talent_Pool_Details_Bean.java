/*
 * Holds a result status and message plus three lists: AllListBean entries, LearnLogBean wrappers
 * that each hold Talent_Pool_Details_Bean2.LogsListBean items, and
 * Talent_Pool_Details_Bean2.OfflineListBean items. Every string getter returns "" in place of
 * null, and every string setter stores "" for null, so callers can read any text field without a
 * null check. List getters return a new empty ArrayList when the field is null, while list setters
 * store whatever they are given, null included. No value is parsed or checked beyond these null
 * substitutions.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Details_Bean {

    private String resultStatu;
    private String resultMsg;
    private List<AllListBean> allList;
    private List<LearnLogBean> learnLog;
    /**
     * The element type is the offline entry nested in Talent_Pool_Details_Bean2, not this file's
     * OfflinesBean, so changes to Talent_Pool_Details_Bean2.OfflineListBean change what this list
     * holds.
     */
    private List<Talent_Pool_Details_Bean2.OfflineListBean> offlines;

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }

    /**
     * The empty list returned for a null field is built fresh on every call and never assigned, so
     * adding to it leaves allList null; call setAllList to keep items.
     */
    public List<AllListBean> getAllList() {
        return allList==null?new ArrayList<AllListBean>():allList;
    }

    public void setAllList(List<AllListBean> allList) {
        this.allList = allList;
    }

    public List<LearnLogBean> getLearnLog() {
        return learnLog==null?new ArrayList<LearnLogBean>():learnLog;
    }

    public void setLearnLog(List<LearnLogBean> learnLog) {
        this.learnLog = learnLog;
    }

    public List<Talent_Pool_Details_Bean2.OfflineListBean> getOfflines() {
        return offlines==null?new ArrayList<Talent_Pool_Details_Bean2.OfflineListBean>():offlines;
    }

    public void setOfflines(List<Talent_Pool_Details_Bean2.OfflineListBean> offlines) {
        this.offlines = offlines;
    }

    /**
     * One entry of allList. It has an id and a login id, an avatar and nickname, license title,
     * time and image, and the province, city, county, town and village fields, all kept as strings
     * with null read and written as "".
     */
    public static class AllListBean {

        private String loginId;
        private String id;
        private String avatar;
        private String nickname;
        private String town;
        private String licenseTitle;
        private String licenseTime;
        private String licenseImg;
        private String province;
        private String city;
        private String county;
        private String village;

        public String getLoginId() {
            return loginId==null?"":loginId;
        }

        /**
         * Storing "" rather than null means the getter's null branch is only reached for a field
         * that was never set.
         */
        public void setLoginId(String loginId) {
            this.loginId = loginId==null?"":loginId;
        }

        public String getTown() {
            return town==null?"":town;
        }

        public void setTown(String town) {
            this.town = town==null?"":town;
        }

        public String getLicenseTime() {
            return licenseTime==null?"":licenseTime;
        }

        public void setLicenseTime(String licenseTime) {
            this.licenseTime = licenseTime==null?"":licenseTime;
        }

        public String getProvince() {
            return province==null?"":province;
        }

        public void setProvince(String province) {
            this.province = province==null?"":province;
        }

        public String getCity() {
            return city==null?"":city;
        }

        public void setCity(String city) {
            this.city = city==null?"":city;
        }

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname==null?"":nickname;
        }

        public String getCounty() {
            return county==null?"":county;
        }

        public void setCounty(String county) {
            this.county = county==null?"":county;
        }

        public String getLicenseTitle() {
            return licenseTitle==null?"":licenseTitle;
        }

        public void setLicenseTitle(String licenseTitle) {
            this.licenseTitle = licenseTitle==null?"":licenseTitle;
        }

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar==null?"":avatar;
        }

        public String getVillage() {
            return village==null?"":village;
        }

        public void setVillage(String village) {
            this.village = village==null?"":village;
        }

        public String getLicenseImg() {
            return licenseImg==null?"":licenseImg;
        }

        public void setLicenseImg(String licenseImg) {
            this.licenseImg = licenseImg==null?"":licenseImg;
        }
    }

    /**
     * Wraps one list of learn logs. getLearnLogs returns a new empty list, not stored, while the
     * field is null.
     */
    public static class LearnLogBean {
        /**
         * This list is not converted on set: a null passed to setLearnLogs stays null in the field
         * and is only masked when read.
         */
        private List<Talent_Pool_Details_Bean2.LogsListBean> learnLogs;

        public List<Talent_Pool_Details_Bean2.LogsListBean> getLearnLogs() {
            return learnLogs==null?new ArrayList<Talent_Pool_Details_Bean2.LogsListBean>():learnLogs;
        }

        public void setLearnLogs(List<Talent_Pool_Details_Bean2.LogsListBean> learnLogs) {
            this.learnLogs = learnLogs;
        }
    }

    /**
     * An offline record with a description, learn date, place and image list. Unlike
     * Talent_Pool_Details_Bean2.OfflineListBean, its text field is named desc and it has no single
     * img field.
     */
    public static class OfflinesBean {

        private String desc;
        private String learndate;
        private String place;
        private List<String> imgList;

        public String getLearndate() {
            return learndate==null?"":learndate;
        }

        public void setLearndate(String learndate) {
            this.learndate = learndate==null?"":learndate;
        }

        public String getPlace() {
            return place==null?"":place;
        }

        public void setPlace(String place) {
            this.place = place==null?"":place;
        }

        public String getDesc() {
            return desc==null?"":desc;
        }

        public void setDesc(String desc) {
            this.desc = desc==null?"":desc;
        }

        public List<String> getImgList() {
            return imgList==null?new ArrayList<String>():imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }
}
