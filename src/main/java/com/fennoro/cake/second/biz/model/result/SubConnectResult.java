/*
 * Extends BaseResult with a list of SubConnectBO kept by reference; the getter returns that same
 * list object.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.SubConnectBO;

import java.util.List;

public class SubConnectResult extends BaseResult {

    private List<SubConnectBO> list;

    public List<SubConnectBO> getList() {
        return list;
    }

    public void setList(List<SubConnectBO> list) {
        this.list = list;
    }
}
