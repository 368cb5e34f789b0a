package com.privaren.znl.bean.shop;

/**
 * Shop reply status: status 1 for success, 0 otherwise, with a message.
 */
public class RequestResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }
}
