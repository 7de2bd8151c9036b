/*
 * Read-only summary of one pending order; each boxed field is null when the reply leaves it out.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

/**
 * The caller's unpaid order, sent with code "10200"; it expires five minutes after createTime.
 */
public class UnHandledOrderBO {
    private String orderNo;
    private String orderContent;
    private Integer quantity;
    private Integer days;
    private Float amount;
    /**
     * Expiry is createTime.getTime() + 5 * 60 * 1000, which is createTime plus 300000 ms.
     */
    private Date createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderContent() {
        return orderContent;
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
}
