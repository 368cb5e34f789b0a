package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Like TownOldBean, for cities. Strings read as "" and lists as empty lists when the field is
 * absent.
 */
public class CityOldBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean {
        private String cityName;
        private String cityId;
        private String tager;

        public String getCityName() {
            return cityName == null ? "" : cityName;
        }

        public String getCityId() {
            return cityId == null ? "" : cityId;
        }

        public String getTager() {
            return tager == null ? "" : tager;
        }
    }
}
