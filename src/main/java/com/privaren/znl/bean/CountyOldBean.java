package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Like TownOldBean, for counties. Strings read as "" and lists as empty lists when the field is
 * absent.
 */
public class CountyOldBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean {
        private String countyName;
        private String countyId;
        private String tager;

        public String getCountyName() {
            return countyName == null ? "" : countyName;
        }

        public String getCountyId() {
            return countyId == null ? "" : countyId;
        }

        public String getTager() {
            return tager == null ? "" : tager;
        }
    }
}
