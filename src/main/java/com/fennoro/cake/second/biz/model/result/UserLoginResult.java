/*
 * Extends BaseResult with a UserLoginBO payload stored in the field data but accessed through
 * getModel and setModel.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.UserLoginBO;

public class UserLoginResult extends BaseResult {

    private UserLoginBO data;

    public UserLoginBO getModel() {
        return data;
    }

    public void setModel(UserLoginBO data) {
        this.data = data;
    }
}
