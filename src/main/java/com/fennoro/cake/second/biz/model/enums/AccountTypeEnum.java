package com.fennoro.cake.second.biz.model.enums;

/**
 * Account types, as accountType of the login reply and of /user/my.
 */
public enum AccountTypeEnum {

    ACCOUNT_MAIN(1, "主账户"),
    ACCOUNT_SUB(2, "子账户");

    private Integer id;
    private String name;

    AccountTypeEnum(Integer id, String name) {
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
