package com.fennoro.cake.second.biz.model.enums;

/**
 * Node groups. The value is the tag sent to /user/city/list and /user/switchProxy and cached under
 * ip_turn_tag*; several values are joined with a comma.
 */
public enum IpModeTagEnum {

    IP_MODE_TAG_ALL(1, "全部", "_1_"),
    IP_MODE_TAG_DIAL(2, "拨号", "_2_"),
    IP_MODE_TAG_PERSONAL(3, "专属", "_3_"),
    IP_MODE_TAG_FLOW(4, "流量", "_4_");

    private Integer id;
    private String name;
    private String value;

    IpModeTagEnum(Integer id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns an empty string for a name that is none of the groups.
     */
    public static String getValueByName(String name) {
        for (IpModeTagEnum e : IpModeTagEnum.values()) {
            if (e.name.equals(name)) {
                return e.value;
            }
        }
        return "";
    }
}
