package com.privaren.znl.bean;

/**
 * Sell-fruit post detail: a market post plus kind, amount, spec and phone.
 */
public class SellFruitDetailsBean extends MarketDetailsBean {
    private String kind;
    private String amount;
    private String spec;
    private String phone;

    public String getKind() {
        return kind == null ? "" : kind;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getSpec() {
        return spec == null ? "" : spec;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }
}
