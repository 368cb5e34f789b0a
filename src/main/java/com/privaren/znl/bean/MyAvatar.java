/*
 * Holds three strings, a status, a path and a message, behind accessors that never hand out null:
 * each setter stores null as an empty string, and each getter maps a null field to one.
 */
package com.privaren.znl.bean;

public class MyAvatar {

    private String resultStatu;

    private String path;

    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu == null ? "" : resultStatu;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }

    /**
     * Reads the fields directly, so a field never set prints as null here even though its getter
     * returns an empty string.
     */
    @Override
    public String toString() {
        return "MyAvatar{" +
                "resultStatu='" + resultStatu + '\'' +
                ", path='" + path + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
