package com.privaren.znl.bean.shop;

/**
 * Cart line shown on the cart screen: an order line with its minimum quantity and whether it is
 * ticked.
 */
public class ProductShopCart extends ProductOrder {
    private boolean choosed;
    private int moq;

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public int getMoq() {
        return moq;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }
}
