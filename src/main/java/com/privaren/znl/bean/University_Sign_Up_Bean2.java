/*
 * Carries a sign-up reply of an int code plus a result message and status, whose String accessors
 * turn null or empty values into "".
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

public class University_Sign_Up_Bean2 {

    /**
     * Stays 0 until setCode is called, since int fields default to zero.
     */
    private int code;
    private String resultMsg;
    private String resultStatu;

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
}
