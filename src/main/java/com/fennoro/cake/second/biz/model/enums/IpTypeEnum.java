package com.fennoro.cake.second.biz.model.enums;

/**
 * Account IP types, as ipType from the server: shared IPs or exclusive (senior) IPs.
 */
public enum IpTypeEnum {

    IP_SHARE(1, "共享IP"),
    IP_SENIOR(2, "专属IP");

    private Integer id;
    private String name;

    IpTypeEnum(Integer id, String name) {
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
