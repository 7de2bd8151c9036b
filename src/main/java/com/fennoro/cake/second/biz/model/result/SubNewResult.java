/*
 * Extends BaseResult with one SubNewBO payload in data, which is null until set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.SubNewBO;

public class SubNewResult extends BaseResult {

    private SubNewBO data;

    public SubNewBO getData() {
        return data;
    }

    public void setData(SubNewBO data) {
        this.data = data;
    }
}
