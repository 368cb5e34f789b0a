/*
 * Holds a result status, a message, two text fields and a list of image strings, so that reads
 * never return null. Each string getter and setter maps null to "", so callers can use any text
 * field without a null check.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class Start_upBean {

    private String resultStatu;
    private String appSyLogo;
    private String appSyFont;
    private String resultMsg;
    private List<String> appSyImg;

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    /**
     * While appSyImg is null, this returns a fresh empty list on each call and never stores it, so
     * items added to that list are not kept. setAppSyImg stores null unchanged.
     */
    public List<String> getAppSyImg() {
        return appSyImg==null?new ArrayList<String>():appSyImg;
    }

    public void setAppSyImg(List<String> appSyImg) {
        this.appSyImg = appSyImg;
    }

    public String getAppSyLogo() {
        return appSyLogo==null?"":appSyLogo;
    }

    public void setAppSyLogo(String appSyLogo) {
        this.appSyLogo = appSyLogo==null?"":appSyLogo;
    }

    public String getAppSyFont() {
        return appSyFont==null?"":appSyFont;
    }

    public void setAppSyFont(String appSyFont) {
        this.appSyFont = appSyFont==null?"":appSyFont;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }
}
