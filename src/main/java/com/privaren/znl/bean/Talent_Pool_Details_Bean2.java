/*
 * Holds a result status and message, license title, time and image strings, and two lists of
 * nested entries: LogsListBean (id, undate, title) and OfflineListBean (descs, img, learndate,
 * place and an image list). Talent_Pool_Details_Bean reuses both nested types for its own lists.
 * String getters and setters turn null into "". List getters hand back a new empty list for a null
 * field, while list setters store null as given.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Details_Bean2 {

    private String licenseTime;
    private String resultStatu;
    private String licenseTitle;
    private String licenseImg;
    private String resultMsg;
    private List<LogsListBean> logsList;
    private List<OfflineListBean> offlineList;

    public String getLicenseTime() {
        return licenseTime==null?"":licenseTime;
    }

    public void setLicenseTime(String licenseTime) {
        this.licenseTime = licenseTime==null?"":licenseTime;
    }

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    public String getLicenseTitle() {
        return licenseTitle==null?"":licenseTitle;
    }

    public void setLicenseTitle(String licenseTitle) {
        this.licenseTitle = licenseTitle==null?"":licenseTitle;
    }

    public String getLicenseImg() {
        return licenseImg==null?"":licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg==null?"":licenseImg;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }

    /**
     * The fallback list is new on each call and not stored, so code that fills the result of
     * getLogsList on a bean whose field is null loses those items.
     */
    public List<LogsListBean> getLogsList() {
        return logsList==null?new ArrayList<LogsListBean>():logsList;
    }

    public void setLogsList(List<LogsListBean> logsList) {
        this.logsList = logsList;
    }

    /**
     * The same rule applies as for getLogsList: a null offlineList yields a fresh, unstored empty
     * list, and only setOfflineList keeps entries.
     */
    public List<OfflineListBean> getOfflineList() {
        return offlineList==null?new ArrayList<OfflineListBean>():offlineList;
    }

    public void setOfflineList(List<OfflineListBean> offlineList) {
        this.offlineList = offlineList;
    }

    /**
     * This is also the element type inside Talent_Pool_Details_Bean.LearnLogBean, so changes here
     * reach that class too.
     */
    public static class LogsListBean {

        private String id;
        private String undate;
        private String title;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getUndate() {
            return undate==null?"":undate;
        }

        public void setUndate(String undate) {
            this.undate = undate==null?"":undate;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title==null?"":title;
        }
    }

    /**
     * This is also the element type of Talent_Pool_Details_Bean's offlines list. It carries both a
     * single img string and an imgList, and neither is derived from the other.
     */
    public static class OfflineListBean {

        private String descs;
        private String img;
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

        public String getImg() {
            return img==null?"":img;
        }

        public void setImg(String img) {
            this.img = img==null?"":img;
        }

        public String getDescs() {
            return descs==null?"":descs;
        }

        public void setDescs(String descs) {
            this.descs = descs==null?"":descs;
        }
        public List<String> getImgList() {
            return imgList==null?new ArrayList<String>():imgList;
        }

        /**
         * The list is stored as given, null included; getImgList then returns an empty list rather
         * than null.
         */
        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }

}
