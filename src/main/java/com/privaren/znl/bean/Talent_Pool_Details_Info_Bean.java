/*
 * Carries one talent's detail reply: a result status and profile text for nickname, avatar,
 * address, age, class title, phone and status, each kept as a string. A null and an empty string
 * sent by the server both come back as "", so callers cannot tell them apart.
 */
package com.privaren.znl.bean;

/**
 * Talent detail. Strings read as "" when absent.
 */
public class Talent_Pool_Details_Info_Bean {
    private String resultStatu;
    private String nickname;
    private String avatar;
    private String address;
    private String age;
    private String classTitle;
    /**
     * Age is kept as text, so callers must parse it before doing arithmetic.
     */
    private String phone;
    private String status;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public String getClassTitle() {
        return classTitle == null ? "" : classTitle;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }
}
