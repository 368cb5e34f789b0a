package com.privaren.znl.bean;

/**
 * Status reply with a flag. Strings read as "" when absent.
 */
public class ResultTaoBean {
    private boolean flag;
    private String resultStatu;
    private String resultMsg;

    public boolean isFlag() {
        return flag;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }
}
