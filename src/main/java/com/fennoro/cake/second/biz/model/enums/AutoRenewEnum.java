/*
 * Auto-renew modes, each pairing a numeric id (0, 1 or 30) with a Chinese display label.
 */
package com.fennoro.cake.second.biz.model.enums;

public enum AutoRenewEnum {

    AUTO_RENEW_NONE(0, "无续费"),
    AUTO_RENEW_DAY(1, "按天自动续费"),
    AUTO_RENEW_MONTH(30, "按30天自动续费");

    private Integer id;
    private String name;

    AutoRenewEnum(Integer id, String name) {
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
     * Linear scan by id: 30 gives the 30-day label, while an unknown id such as 7, or null,
     * returns "".
     */
    public static String getNameById(Integer id) {
        for (AutoRenewEnum e : AutoRenewEnum.values()) {
            if (e.id.equals(id)) {
                return e.name;
            }
        }
        return "";
    }
}
