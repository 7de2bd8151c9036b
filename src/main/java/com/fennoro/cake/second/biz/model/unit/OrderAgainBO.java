package com.fennoro.cake.second.biz.model.unit;

/**
 * A payment order. payMethod picks the path: payInfo goes to Alipay, the seven fields from appid
 * to sign to WeChat, qrCode to the QR-code screen.
 * orderType equal to the coin pay id marks a coin-recharge order.
 */
public class OrderAgainBO {
    private Integer payMethod;
    private String payInfo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String qrCode;
    private Integer orderType;

    public Integer getPayMethod() {
        return payMethod;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Integer getOrderType() {
        return orderType;
    }
}
