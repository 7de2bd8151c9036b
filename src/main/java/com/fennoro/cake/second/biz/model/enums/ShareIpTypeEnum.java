package com.fennoro.cake.second.biz.model.enums;

/**
 * Shared-IP plan types, as shareIpType (1 普通 2 高级ip 3流量ip). The names are the entries of
 * R.array.shareIpType.
 */
public enum ShareIpTypeEnum {

    SHARE_IP_NORMAL(1, "常规IP"),
    SHARE_IP_FLOW(3, "大流量IP");

    private Integer id;
    private String name;

    ShareIpTypeEnum(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for a name that is none of the types.
     */
    public static Integer getByName(String name) {
        for (ShareIpTypeEnum e : ShareIpTypeEnum.values()) {
            if (e.name.equals(name)) {
                return e.id;
            }
        }
        return null;
    }
}
