package com.fennoro.cake.second.biz.model.unit;

/**
 * A coin recharge's payment order, of the same shape as BuyOrderBO.
 */
public class HippoCoinOrderBO extends BuyOrderBO {
}
