/*
 * Extends BaseResult with a single ScreenBO payload that is null until set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.ScreenBO;

public class ScreenResult extends BaseResult {

    private ScreenBO data;

    public ScreenBO getData() {
        return data;
    }

    public void setData(ScreenBO data) {
        this.data = data;
    }
}
