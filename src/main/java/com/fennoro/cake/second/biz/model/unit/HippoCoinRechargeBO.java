/*
 * Describes one recharge option: an id, a price, give and giveActivity amounts, and the two
 * activity flags commented below.
 */
package com.fennoro.cake.second.biz.model.unit;

public class HippoCoinRechargeBO {
    private Integer id;
    /**
     * The float fields start at 0 when unset, while the Integer id and flags start null, so
     * unboxing isActivity or isJoin without a check throws NullPointerException.
     */
    private float price;
    private float give;
    private float giveActivity;
    private Integer isActivity; // 充值活动是否开启
    private Integer isJoin; // 是否参与活动

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getGive() {
        return give;
    }

    public void setGive(float give) {
        this.give = give;
    }

    public float getGiveActivity() {
        return giveActivity;
    }

    public void setGiveActivity(float giveActivity) {
        this.giveActivity = giveActivity;
    }

    public Integer getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(Integer isActivity) {
        this.isActivity = isActivity;
    }

    public Integer getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Integer isJoin) {
        this.isJoin = isJoin;
    }
}
