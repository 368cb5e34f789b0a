package com.privaren.znl.bean;

import java.io.Serializable;

/**
 * Vote activity configuration; cached as "tpBean". Strings read as "" when absent.
 */
public class HdConfigBean implements Serializable {
    private String resultStatus;
    private ConfigListBean configList;

    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    /**
     * A single object despite its name. With none set, a new empty one is returned (not stored), so
     * a fresh bean can be read without a null check.
     */
    public ConfigListBean getConfigList() {
        return configList == null ? new ConfigListBean() : configList;
    }

    public static class ConfigListBean implements Serializable {
        private String title;
        private String img;
        private String startDate;
        private String endDate;
        private String id;
        private String hdInfo;
        private String hdRewards;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getStartDate() {
            return startDate == null ? "" : startDate;
        }

        public String getEndDate() {
            return endDate == null ? "" : endDate;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getHdInfo() {
            return hdInfo == null ? "" : hdInfo;
        }

        public String getHdRewards() {
            return hdRewards == null ? "" : hdRewards;
        }
    }
}
