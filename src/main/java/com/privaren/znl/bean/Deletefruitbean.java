package com.privaren.znl.bean;

/**
 * Reply of an orchard delete; nothing in it is read.
 */
public class Deletefruitbean {
}
