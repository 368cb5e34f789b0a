/*
 * Holds four strings, aid, status, path and message, with accessors that keep null out: setters
 * store null as an empty string, and getters return an empty string for any field still null.
 */
package com.privaren.znl.bean;

public class Myfruit_Manage_Change_bean {

    private String aid;
    private String resultStatu;
    private String path;
    private String resultMsg;

    public String getAid() {
        return aid == null ? "" : aid;
    }

    public void setAid(String aid) {
        this.aid = aid == null ? "" : aid;
    }

    /**
     * The getter and setter pairs follow a different order from the field declarations; each pair
     * touches only its own field.
     */
    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }
}
