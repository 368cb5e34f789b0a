package com.privaren.znl.bean;

/**
 * Upload reply: resultStatu, resultMsg and the stored path.
 */
public class FileResultBean extends ResultBean {
}
