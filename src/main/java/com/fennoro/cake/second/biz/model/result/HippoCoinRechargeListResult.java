/*
 * Carries a list of HippoCoinRechargeBO entries beside BaseResult's code, where "0" marks a
 * successful reply.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.HippoCoinRechargeBO;

import java.util.List;

public class HippoCoinRechargeListResult extends BaseResult {

    private List<HippoCoinRechargeBO> list;

    public List<HippoCoinRechargeBO> getList() {
        return list;
    }
}
