/*
 * Response that adds a single VersionCodeBO payload to BaseResult, held in data and null until
 * set.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.VersionCodeBO;

public class VersionCodeResult extends BaseResult {

    private VersionCodeBO data;

    public VersionCodeBO getData() {
        return data;
    }

    public void setData(VersionCodeBO data) {
        this.data = data;
    }
}
