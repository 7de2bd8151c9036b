/*
 * IP switch states numbered 1 to 5, each with a Chinese label; constants are reached by name only,
 * with no lookup by id.
 */
package com.fennoro.cake.second.biz.model.enums;

public enum IpSwitchEnum {

    IP_SWITCH_ON(1, "切换"),
    IP_SWITCH_OFF(2, "断开"),
    IP_SWITCH_CONNECT(3, "已连接"),
    IP_SWITCH_DISCONNECT(4, "正在断开"),
    IP_SWITCH_CONNECT_INIT(5, "已连接初始化");

    private Integer id;
    private String name;

    IpSwitchEnum(Integer id, String name) {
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
