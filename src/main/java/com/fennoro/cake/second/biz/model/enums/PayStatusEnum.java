package com.fennoro.cake.second.biz.model.enums;

/**
 * Order pay states, as payStatus of the order records: an order is created unpaid, then paid or
 * closed.
 */
public enum PayStatusEnum {

    PAY_STATUS_PAYING(0, "待支付"),
    PAY_STATUS_PAID(1, "已支付"),
    PAY_STATUS_CLOSED(2, "已关闭");

    private Integer id;
    private String name;

    PayStatusEnum(Integer id, String name) {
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
     * Returns an empty string for an unknown or null id, never null.
     */
    public static String getNameById(Integer id) {
        for (PayStatusEnum e : PayStatusEnum.values()) {
            if (e.id.equals(id)) {
                return e.name;
            }
        }
        return "";
    }
}
