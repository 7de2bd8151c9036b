/*
 * Read-only record fields; the numeric codes are ids of the enums in model.enums. All fields are
 * boxed and stay null when the reply omits them.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

/**
 * A purchase record: type 1 is an order, type 2 a change of the IP count.
 */
public class OrderRecordBO {
    private Integer type;
    private String orderNo;
    private String orderContent;
    private Integer ipType;
    /**
     * Holds PayStatusEnum ids 0 to 2. PayStatusEnum.getNameById turns the value into a label and
     * gives "" for null or an unknown id.
     */
    private Integer payStatus;
    /**
     * Holds PayTypeEnum ids; PayTypeEnum.getNameById maps the value to its label, or to "" when
     * nothing matches.
     */
    private Integer payMethod;
    private Integer quantity;
    private Integer days;
    /**
     * A Float amount is approximate, unlike PacketResult's BigDecimal prices, so format it for
     * display rather than comparing it exactly.
     */
    private Float amount;
    private Date createTime;
    private Date deadlineTime;
    private Integer shareIpType;
    private Integer proxyNumAfter;
    private Date deadlineTimeAfter;

    public Integer getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public Integer getIpType() {
        return ipType;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getDays() {
        return days;
    }

    public Float getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getDeadlineTime() {
        return deadlineTime;
    }

    public Integer getShareIpType() {
        return shareIpType;
    }

    public Integer getProxyNumAfter() {
        return proxyNumAfter;
    }

    public Date getDeadlineTimeAfter() {
        return deadlineTimeAfter;
    }
}
