package com.fennoro.cake.second.biz.model.unit;

/**
 * An unpaid order paid again: a payment order as BuyOrderBO. orderType equal to the coin pay id
 * marks a coin-recharge order.
 */
public class OrderAgainBO extends BuyOrderBO {
    private Integer orderType;

    public Integer getOrderType() {
        return orderType;
    }
}
