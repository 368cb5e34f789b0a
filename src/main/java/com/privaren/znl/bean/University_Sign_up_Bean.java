/*
 * Holds a sign-up reply with a code, message and status, plus a nested map object that holds a
 * list of strings. Null fields read back as "", a new MapBean or an empty list.
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class University_Sign_up_Bean {

    private int code;
    private String resultMsg;
    private String resultStatu;
    private MapBean map;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResultMsg() {
        return TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public String getResultStatu() {
        return TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    /**
     * A missing map yields a new MapBean on each call that is not stored, so
     * getMap().setStrList(...) on a bean without a map is not kept.
     */
    public MapBean getMap() {
        return map == null ? new MapBean() : map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean {
        private List<String> strList;

        /**
         * The same null guard one level down means getMap().getStrList() is never null, even when
         * neither object was set.
         */
        public List<String> getStrList() {
            return strList == null ? new ArrayList<>() : strList;
        }

        public void setStrList(List<String> strList) {
            this.strList = strList;
        }
    }
}
