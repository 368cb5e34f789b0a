package com.privaren.znl.bean;

/**
 * Plain status reply: resultStatu ("true" on success) and resultMsg, plus the few values that some
 * calls add (resultStatus on vote replies, invcode, inver, path). Strings read as "" when the field
 * is absent.
 */
public class ResultBean {
    private String resultStatu;
    private String resultMsg;
    private String resultStatus;
    private String invcode;
    private String inver;
    private String path;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    public String getInvcode() {
        return invcode == null ? "" : invcode;
    }

    public String getInver() {
        return inver == null ? "" : inver;
    }

    public String getPath() {
        return path == null ? "" : path;
    }
}
