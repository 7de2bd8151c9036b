package com.fennoro.cake.second.biz.model.enums;

/**
 * Buy-screen modes, client side only: a first purchase or a renewal.
 */
public enum OrderTypeEnum {

    ORDER_TYPE_BUY(1, "购买"),
    ORDER_TYPE_RENEW(2, "续费");

    private Integer id;
    private String name;

    OrderTypeEnum(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
