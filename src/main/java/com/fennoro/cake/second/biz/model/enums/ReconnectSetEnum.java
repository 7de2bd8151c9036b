package com.fennoro.cake.second.biz.model.enums;

/**
 * Reconnect settings, as isReconnect (1：开 0 关; 2 does not reconnect). The name is the
 * description shown for the setting.
 */
public enum ReconnectSetEnum {

    RECONNECT_OFF(0, "断网后回到原IP状态：3次绑定切换"),
    RECONNECT_ON(1, "3次绑定切换 3次随机"),
    RECONNECT_KEEP(2, "此设置下不重连");

    private Integer id;
    private String name;

    ReconnectSetEnum(Integer id, String name) {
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
