/*
 * Extends BaseResult with a single UnHandledOrderBO payload held in data, which stays null until
 * setData is called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.UnHandledOrderBO;

public class UnHandledOrderResult extends BaseResult {

    private UnHandledOrderBO data;

    public UnHandledOrderBO getData() {
        return data;
    }

    public void setData(UnHandledOrderBO data) {
        this.data = data;
    }
}
