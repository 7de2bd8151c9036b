/*
 * Response that adds one HippoCoinOrderBO payload to BaseResult; data stays null until setData is
 * called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.HippoCoinOrderBO;

public class HippoCoinRechargeResult extends BaseResult{
    private HippoCoinOrderBO data;

    public HippoCoinOrderBO getData() {
        return data;
    }

    public void setData(HippoCoinOrderBO data) {
        this.data = data;
    }
}
