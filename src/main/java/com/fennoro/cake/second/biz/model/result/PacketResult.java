/*
 * All fields are boxed, so each stays null when the reply leaves it out. The setters let the
 * client fill in a packet that it builds itself.
 */
package com.fennoro.cake.second.biz.model.result;

import java.math.BigDecimal;

/**
 * A price packet, an element of PacketListResult.list (not an envelope). The client also builds
 * its own custom packet with id 0.
 */
public class PacketResult {

    private Integer id;
    private Integer days;
    /**
     * BigDecimal keeps amounts exact; compare them with compareTo, because equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal price;
    private BigDecimal priceActivity;
    private Integer isActivity; // 活动是否开启
    private Integer isJoin; // 是否参与活动
    /**
     * Holds a ShareIpTypeEnum id; compare it with equals against getId(), because both sides are
     * Integer objects.
     */
    private Integer shareIpType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPriceActivity() {
        return priceActivity;
    }

    public void setPriceActivity(BigDecimal priceActivity) {
        this.priceActivity = priceActivity;
    }

    public Integer getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(Integer isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsJoin(Integer isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getShareIpType() {
        return shareIpType;
    }
}
