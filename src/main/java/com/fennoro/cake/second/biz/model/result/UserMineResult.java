/*
 * Extends BaseResult with one UserMineBO payload in data, which stays null until setData is
 * called.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.UserMineBO;

public class UserMineResult extends BaseResult {

    private UserMineBO data;

    public UserMineBO getData() {
        return data;
    }

    public void setData(UserMineBO data) {
        this.data = data;
    }
}
