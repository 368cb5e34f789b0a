/*
 * A shipping address for a shop order: recipient name, phone and address, a default flag and a
 * login id, with setters so the client can fill it in itself.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

/**
 * Shipping address of a shop order. Strings read as "" when absent.
 */
public class ReceiveInfo implements Serializable {
    /**
     * This field is a primitive boolean, so an address never marked as default reads false.
     */
    private boolean is_default;
    private String receive_name;
    private String receive_phone;
    private String receive_addr;
    private String login_id;

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getReceive_name() {
        return receive_name == null ? "" : receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_phone() {
        return receive_phone == null ? "" : receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public String getReceive_addr() {
        return receive_addr == null ? "" : receive_addr;
    }

    public void setReceive_addr(String receive_addr) {
        this.receive_addr = receive_addr;
    }

    /**
     * Stores the owner's login id as given; a null is kept as null.
     */
    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }
}
