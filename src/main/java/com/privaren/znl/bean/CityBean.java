package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * City list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class CityBean {
    private String resultStatu;
    private List<CityListBean> cityList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<CityListBean> getCityList() {
        return cityList == null ? new ArrayList<>() : cityList;
    }

    public static class CityListBean {
        private String cityName;
        private String cityId;

        public String getCityName() {
            return cityName == null ? "" : cityName;
        }

        public String getCityId() {
            return cityId == null ? "" : cityId;
        }
    }
}
