/*
 * Extends BaseResult with one RenewOrderBO payload in data, which stays null until setData is
 * called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.RenewOrderBO;

public class RenewOrderResult extends BaseResult {

    private RenewOrderBO data;

    public RenewOrderBO getData() {
        return data;
    }

    public void setData(RenewOrderBO data) {
        this.data = data;
    }
}
