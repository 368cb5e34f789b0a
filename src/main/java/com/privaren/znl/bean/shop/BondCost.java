package com.privaren.znl.bean.shop;

/**
 * Order paid with bond money; the same record as MyOrderItem.
 */
public class BondCost extends MyOrderItem {
}
