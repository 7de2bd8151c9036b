/*
 * Extends BaseResult with one IpTurnOnBO payload in data, which stays null until setData is
 * called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.IpTurnOnBO;

public class IpTurnOnResult extends BaseResult {

    private IpTurnOnBO data;

    public IpTurnOnBO getData() {
        return data;
    }

    public void setData(IpTurnOnBO data) {
        this.data = data;
    }
}
