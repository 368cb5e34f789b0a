package com.privaren.znl.bean.shop;

/**
 * Entry of the town technician list; callers only check how many there are.
 */
public class TechTown {
}
