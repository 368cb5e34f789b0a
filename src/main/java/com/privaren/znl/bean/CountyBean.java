package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * County list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class CountyBean {
    private String resultStatu;
    private List<CountyListBean> countyList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<CountyListBean> getCountyList() {
        return countyList == null ? new ArrayList<>() : countyList;
    }

    public static class CountyListBean {
        private String countyName;
        private String countyId;

        public String getCountyName() {
            return countyName == null ? "" : countyName;
        }

        public String getCountyId() {
            return countyId == null ? "" : countyId;
        }
    }
}
