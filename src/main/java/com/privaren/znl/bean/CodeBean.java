/*
 * Carries the reply to an SMS code request: status, message, the code and its codeId, each read as
 * "" when the reply leaves it out.
 */
package com.privaren.znl.bean;

/**
 * SMS code reply. Strings read as "" when absent.
 */
public class CodeBean {
    private String resultStatu;
    private String smscode;
    private String resultMsg;
    private String codeId;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getSmscode() {
        return smscode == null ? "" : smscode;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getCodeId() {
        return codeId == null ? "" : codeId;
    }
}
