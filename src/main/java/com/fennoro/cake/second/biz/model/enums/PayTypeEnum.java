package com.fennoro.cake.second.biz.model.enums;

/**
 * Pay methods. The id is the payMethod exchanged with the server; the name is the text of the
 * pay-method list, in declaration order (getNameByOrder is 1-based).
 */
public enum PayTypeEnum {

    PAY_TYPE_WEIXIN(0, "微信支付"),
    PAY_TYPE_ALIPAY(1, "支付宝支付"),
    PAY_TYPE_HEMA(2, "河马币支付"),
    PAY_TYPE_ALIPAY_CODE(3, "支付宝扫码"),
    PAY_TYPE_WEIXIN_CODE(4, "微信扫码");

    private Integer id;
    private String name;

    PayTypeEnum(Integer id, String name) {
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
     * Returns an empty string for an order outside 1 to values().length.
     */
    public static String getNameByOrder(int order) {
        PayTypeEnum[] all = PayTypeEnum.values();
        if (order < 1 || order > all.length) {
            return "";
        }
        return all[order - 1].name;
    }

    /**
     * Returns an empty string for an unknown or null id, never null.
     */
    public static String getNameById(Integer id) {
        for (PayTypeEnum e : PayTypeEnum.values()) {
            if (e.id.equals(id)) {
                return e.name;
            }
        }
        return "";
    }

    /**
     * Returns null for a name that is none of the pay methods.
     */
    public static Integer getPayTypeId(String name) {
        for (PayTypeEnum e : PayTypeEnum.values()) {
            if (e.name.equals(name)) {
                return e.id;
            }
        }
        return null;
    }
}
