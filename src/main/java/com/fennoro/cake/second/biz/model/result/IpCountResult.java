/*
 * Extends BaseResult with a single IpCountBO payload held in data, which is null until set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.IpCountBO;

public class IpCountResult extends BaseResult {

    private IpCountBO data;

    public IpCountBO getData() {
        return data;
    }

    public void setData(IpCountBO data) {
        this.data = data;
    }
}
