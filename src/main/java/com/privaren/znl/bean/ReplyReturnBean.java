/*
 * Holds one reply with its text and two login id and nickname pairs. Every field has a setter, so
 * a reply can be built in code. The getters still turn a null field into "", so a value set to
 * null reads back empty.
 */
package com.privaren.znl.bean;

/**
 * One reply line, "nickname回复fnickname: ccontent". Strings read as "" when absent.
 */
public class ReplyReturnBean {
    private String ccontent;
    private String floginId;
    private String fnickname;
    private String id;
    private String loginId;
    private String nickname;

    public String getCcontent() {
        return ccontent == null ? "" : ccontent;
    }

    public void setCcontent(String ccontent) {
        this.ccontent = ccontent;
    }

    public String getFloginId() {
        return floginId == null ? "" : floginId;
    }

    public void setFloginId(String floginId) {
        this.floginId = floginId;
    }

    public String getFnickname() {
        return fnickname == null ? "" : fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId == null ? "" : loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    /**
     * Stores the value as given, null included. For example, after setNickname(null), getNickname
     * returns "".
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
