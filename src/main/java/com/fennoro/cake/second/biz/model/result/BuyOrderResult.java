/*
 * Response type that extends BaseResult with one BuyOrderBO payload in data, which is null until
 * set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.BuyOrderBO;

public class BuyOrderResult extends BaseResult {

    private BuyOrderBO data;

    public BuyOrderBO getData() {
        return data;
    }

    public void setData(BuyOrderBO data) {
        this.data = data;
    }
}
