/*
 * Carries one HippoCoinBO as its data, beside BaseResult's code and message.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.HippoCoinBO;

public class HippoCoinResult extends BaseResult {

    private HippoCoinBO data;

    public HippoCoinBO getData() {
        return data;
    }
}
