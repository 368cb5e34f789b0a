package com.privaren.znl.bean.shop;

/**
 * Activity that a shop product takes part in.
 */
public class NongzJoinActivity extends NongzActivitiesItem {
}
