package com.fennoro.cake.second.biz.model.unit;

/**
 * A renewal's payment order, of the same shape as BuyOrderBO.
 */
public class RenewOrderBO extends BuyOrderBO {
}
