/*
 * Carries a list of SeniorIpBO entries beside the code and message BaseResult holds.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.SeniorIpBO;

import java.util.List;

public class SeniorIpResult extends BaseResult {

    private List<SeniorIpBO> list;

    public List<SeniorIpBO> getList() {
        return list;
    }
}
