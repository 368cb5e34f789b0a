package com.privaren.znl.bean;

/**
 * Holds the item type of a list field of the talent pool screen.
 */
public class Talent_Pool_Bean {
    public static class AllBean {
    }
}
