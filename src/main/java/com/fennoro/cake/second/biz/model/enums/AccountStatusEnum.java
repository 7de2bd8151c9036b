package com.fennoro.cake.second.biz.model.enums;

/**
 * Sub-account states, as accountStatus of the sub-account list; a closed account stays closed.
 */
public enum AccountStatusEnum {

    STATUS_NORMAL(1, "正常"),
    STATUS_CLOSE(2, "关闭");

    private Integer id;
    private String name;

    AccountStatusEnum(Integer id, String name) {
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
