/*
 * Holds a result status and message plus three lists of nested records (ListBean, logList,
 * xxListBean), all Serializable so the whole object graph can pass through Java serialization.
 * String accessors map null to the empty string in both directions; list getters return a new,
 * unsaved empty ArrayList when the field is null, while list setters store their argument as is.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and previously serialized data may then fail to deserialize.
 */
public class UniversityPerson implements Serializable {

    private String resultStatu;
    private String resultMsg;
    /**
     * Java serialization of this object also needs the List implementations stored here to be
     * serializable; ArrayList is, but a setter accepts any List.
     */
    private List<ListBean> list;
    /**
     * The field and the nested class share the name logList; in this declaration the type position
     * resolves to the class and the field name to the field.
     */
    private List<logList> logList;
    private List<xxListBean> xxList;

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

    public List<ListBean> getList() {
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Qualified as UniversityPerson.logList because inside the class the simple name logList could
     * be confused with the field; the type meant is the nested class. A null field yields a new
     * empty list each call, so adding to it is lost.
     */
    public List<UniversityPerson.logList> getLogList() {
        return logList==null?new ArrayList<>():logList;
    }

    public void setLogList(List<UniversityPerson.logList> logList) {
        this.logList = logList;
    }

    public List<xxListBean> getXxList() {
        return xxList==null?new ArrayList<>():xxList;
    }

    public void setXxList(List<xxListBean> xxList) {
        this.xxList = xxList;
    }


    /**
     * Must stay Serializable because the list field of the outer class holds these entries;
     * removing it would make serializing a UniversityPerson with a non-empty list throw
     * NotSerializableException.
     */
    public static class ListBean implements Serializable{

        private String baseId;
        private String licenseTitle;
        private String specializedId;
        private String specializedName;
        private String content;
        private String licenseTime;
        private String specializedNum;
        private String licenseImg;
        private String specializedImg;

        public String getLicenseImg() {
            return licenseImg==null?"":licenseImg;
        }

        public void setLicenseImg(String licenseImg) {
            this.licenseImg = licenseImg==null?"":licenseImg;
        }

        public String getLicenseTime() {
            return licenseTime==null?"":licenseTime;
        }

        public void setLicenseTime(String licenseTime) {
            this.licenseTime = licenseTime==null?"":licenseTime;
        }

        public String getLicenseTitle() {
            return licenseTitle==null?"":licenseTitle;
        }

        public void setLicenseTitle(String licenseTitle) {
            this.licenseTitle = licenseTitle==null?"":licenseTitle;
        }

        public String getSpecializedName() {
            return specializedName==null?"":specializedName;
        }

        public void setSpecializedName(String specializedName) {
            this.specializedName = specializedName==null?"":specializedName;
        }

        public String getBaseId() {
            return baseId==null?"":baseId;
        }

        public void setBaseId(String baseId) {
            this.baseId = baseId==null?"":baseId;
        }

        public String getContent() {
            return content==null?"":content;
        }

        public void setContent(String content) {
            this.content = content==null?"":content;
        }

        public String getSpecializedId() {
            return specializedId==null?"":specializedId;
        }

        public void setSpecializedId(String specializedId) {
            this.specializedId = specializedId==null?"":specializedId;
        }

        public String getSpecializedImg() {
            return specializedImg==null?"":specializedImg;
        }

        public void setSpecializedImg(String specializedImg) {
            this.specializedImg = specializedImg==null?"":specializedImg;
        }

        public String getSpecializedNum() {
            return specializedNum==null?"":specializedNum;
        }

        public void setSpecializedNum(String specializedNum) {
            this.specializedNum = specializedNum==null?"":specializedNum;
        }
    }

    /**
     * Lower-case class name kept as is; it is what the logList field and its accessors are typed
     * against, so renaming it touches all three.
     */
    public static class logList implements Serializable{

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

    public static class xxListBean implements Serializable{

        private String place;
        private String descs;
        private String learndate;
        private String img;
        /**
         * imgList is separate from the single img string; getImgList returns a fresh empty list
         * when unset, so images added to that result are not kept.
         */
        private List<String> imgList;

        public String getLearndate() {
            return learndate==null?"":learndate;
        }

        public void setLearndate(String learndate) {
            this.learndate = learndate==null?"":learndate;
        }

        public String getImg() {
            return img==null?"":img;
        }

        public void setImg(String img) {
            this.img = img==null?"":img;
        }

        public String getPlace() {
            return place==null?"":place;
        }

        public void setPlace(String place) {
            this.place = place==null?"":place;
        }

        public String getDescs() {
            return descs==null?"":descs;
        }

        public void setDescs(String descs) {
            this.descs = descs==null?"":descs;
        }

        public List<String> getImgList() {
            return imgList==null?new ArrayList<>():imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }
}
