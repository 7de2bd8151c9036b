/*
 * Each constant pairs a numeric id with a label; getId supplies the number for the request, and
 * getName returns the label unchanged.
 */
package com.fennoro.cake.second.biz.model.enums;

/**
 * SMS code types sent to /user/acquireSmsCode/: 1 注册 2 修改密码.
 */
public enum SmsTypeEnum {

    USER_REGISTER(1, "注册"),
    FORGET_PASSWORD(2, "修改密码");

    private Integer id;
    private String name;

    SmsTypeEnum(Integer id, String name) {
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
