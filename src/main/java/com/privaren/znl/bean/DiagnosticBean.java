/*
 * Carries one diagnosis reply as flat strings: a status, a message, the question detail, content
 * and three separate answer fields. There is no list of answers, so an absent answer reads as "",
 * which callers can test with isEmpty().
 */
package com.privaren.znl.bean;

/**
 * Diagnosis detail with up to three answers. Strings read as "" when absent.
 */
public class DiagnosticBean {
    private String resultStatu;
    private String answer1;
    private String answer2;
    private String answer3;
    private String detailAsk;
    private String content;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getAnswer1() {
        return answer1 == null ? "" : answer1;
    }

    public String getAnswer2() {
        return answer2 == null ? "" : answer2;
    }

    public String getAnswer3() {
        return answer3 == null ? "" : answer3;
    }

    public String getDetailAsk() {
        return detailAsk == null ? "" : detailAsk;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }
}
