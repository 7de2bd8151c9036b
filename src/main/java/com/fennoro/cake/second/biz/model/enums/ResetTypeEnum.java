package com.fennoro.cake.second.biz.model.enums;

/**
 * Reconnect triggers; UserInfo.getResetType() defaults to 0, which is none of them.
 */
public enum ResetTypeEnum {

    AUTO_CLOCK(1, "定时重连");

    private Integer id;
    private String name;

    ResetTypeEnum(Integer id, String name) {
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
