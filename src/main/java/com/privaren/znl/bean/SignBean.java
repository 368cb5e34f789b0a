package com.privaren.znl.bean;

/**
 * Holds the comment item type that Sign_Adapter lists.
 */
public class SignBean {
    public static class CommentListBean extends Video_Detail_Bean.CommentListBean {
    }
}
