/*
 * Models a reply listing diagnosis requests: a status, a message and DiagnosisListBean entries,
 * each with owner, time, question detail, status, avatar, id and its own image list. Every getter
 * swaps null for "" or for a new empty list built per call, so a nested read such as
 * getDiagnosisList().get(0).getImgList() needs only a size check, not null checks.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagnosis requests. Strings read as "" and lists as empty lists when the field is absent.
 */
public class DiseasesDiagnosBean {
    private String resultStatu;
    private List<DiagnosisListBean> diagnosisList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<DiagnosisListBean> getDiagnosisList() {
        return diagnosisList == null ? new ArrayList<>() : diagnosisList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public static class DiagnosisListBean {
        private String owner;
        private String addTime;
        private String detailAsk;
        private String status;
        private String avatar;
        private String id;
        private List<String> imgList;

        public String getOwner() {
            return owner == null ? "" : owner;
        }

        public String getAddTime() {
            return addTime == null ? "" : addTime;
        }

        public String getDetailAsk() {
            return detailAsk == null ? "" : detailAsk;
        }

        /**
         * status is a String, so comparisons need equals; an absent value reads as "".
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public List<String> getImgList() {
            return imgList == null ? new ArrayList<>() : imgList;
        }
    }
}
