package com.privaren.znl.bean.shop;

/**
 * Entry of the county technician list; callers only check how many there are.
 */
public class TechCounty {
}
