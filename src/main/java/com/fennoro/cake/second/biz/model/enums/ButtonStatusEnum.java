package com.fennoro.cake.second.biz.model.enums;

/**
 * Tags of the login button: CLICK_OPEN accepts a click, CLICK_CLOSE ignores clicks while a
 * login request is pending.
 */
public enum ButtonStatusEnum {

    CLICK_OPEN,
    CLICK_CLOSE
}
