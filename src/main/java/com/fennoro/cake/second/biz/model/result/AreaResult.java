/*
 * Carries a list of AreaBO items beside the code and message BaseResult reads.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.AreaBO;

import java.util.List;

public class AreaResult extends BaseResult {

    private List<AreaBO> list;

    public List<AreaBO> getList() {
        return list;
    }
}
