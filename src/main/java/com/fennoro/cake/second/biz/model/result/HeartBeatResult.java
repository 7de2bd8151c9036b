/*
 * Extends BaseResult with a single HeartBeatBO payload that stays null until setData is called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.HeartBeatBO;

public class HeartBeatResult extends BaseResult {

    private HeartBeatBO data;

    public HeartBeatBO getData() {
        return data;
    }

    public void setData(HeartBeatBO data) {
        this.data = data;
    }
}
