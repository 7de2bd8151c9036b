/*
 * Response that adds a single OrderAgainBO payload to BaseResult, which is null until set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.OrderAgainBO;

public class OrderAgainResult  extends BaseResult{

    private OrderAgainBO data;

    public OrderAgainBO getData() {
        return data;
    }

    public void setData(OrderAgainBO data) {
        this.data = data;
    }
}
