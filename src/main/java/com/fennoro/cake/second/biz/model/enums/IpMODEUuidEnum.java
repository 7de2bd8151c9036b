package com.fennoro.cake.second.biz.model.enums;

/**
 * Node choice on connect. The name is the value stored under ip_turn_uuid; the nick is the label
 * shown for the mode.
 */
public enum IpMODEUuidEnum {

    IP_MODE_UUID_BIND("bind", "绑定"),
    IP_MODE_UUID_RANDOM("random", "随机");

    private String name;
    private String nick;

    IpMODEUuidEnum(String name, String nick) {
        this.name = name;
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }
}
