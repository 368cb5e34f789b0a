package com.privaren.znl.bean;

import java.io.Serializable;

/**
 * The four tab labels of the detail screen and which of its three tab views show. A label of "@" is
 * hidden there.
 */
public class ClumnTabBean implements Serializable {
    private String txt1;
    private String txt2;
    private String txt3;
    private String txt4;
    private boolean tab1;
    private boolean tab2;
    private boolean tab3;

    public ClumnTabBean(String txt1, String txt2, String txt3, String txt4) {
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.txt4 = txt4;
    }

    public String getTxt1() {
        return txt1 == null ? "" : txt1;
    }

    public String getTxt2() {
        return txt2 == null ? "" : txt2;
    }

    public String getTxt3() {
        return txt3 == null ? "" : txt3;
    }

    public String getTxt4() {
        return txt4 == null ? "" : txt4;
    }

    public boolean isTab1() {
        return tab1;
    }

    public boolean isTab2() {
        return tab2;
    }

    public boolean isTab3() {
        return tab3;
    }

    /**
     * Says which of the three tab views the detail screen shows.
     */
    public void setVisition(boolean tab1, boolean tab2, boolean tab3) {
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
    }
}
