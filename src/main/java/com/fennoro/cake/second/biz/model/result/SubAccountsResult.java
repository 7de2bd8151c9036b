/*
 * Extends BaseResult with a list of SubAccountsBO kept by reference, so the getter hands back that
 * same list.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.SubAccountsBO;

import java.util.List;

public class SubAccountsResult extends BaseResult {

    private List<SubAccountsBO> list;

    public List<SubAccountsBO> getList() {
        return list;
    }

    public void setList(List<SubAccountsBO> list) {
        this.list = list;
    }
}
