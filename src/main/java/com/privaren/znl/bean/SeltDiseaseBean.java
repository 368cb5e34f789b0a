/*
 * Holds a status, a message and a list of disease search hits. Each hit has a name, a description,
 * a content string, an image list, an image status and an id. No getter at either level returns
 * null, and nothing can be changed after the data is filled in.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Disease search result. Strings read as "" and lists as empty lists when the field is absent.
 */
public class SeltDiseaseBean {
    private List<PetssearchListBean> petssearchList;
    private String resultStatu;
    private String resultMsg;

    public List<PetssearchListBean> getPetssearchList() {
        return petssearchList == null ? new ArrayList<>() : petssearchList;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public static class PetssearchListBean {
        private String illnessName;
        private String desc;
        /**
         * imgs and imgstatus fall back on their own with no link between them. imgstatus can
         * therefore hold a value while imgs reads as an empty list.
         */
        private List<String> imgs;
        private String content;
        private String imgstatus;
        private String id;

        public String getIllnessName() {
            return illnessName == null ? "" : illnessName;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        /**
         * Returns a new unstored empty list when imgs is null, so images added to it are not kept.
         */
        public List<String> getImgs() {
            return imgs == null ? new ArrayList<>() : imgs;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getImgstatus() {
            return imgstatus == null ? "" : imgstatus;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
