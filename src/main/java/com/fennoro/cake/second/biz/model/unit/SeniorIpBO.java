/*
 * Server fields come with getters only; itemSelect is the only field the client writes.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

/**
 * An exclusive IP of the account. itemSelect is the client's selection state.
 */
public class SeniorIpBO {
    private String uuid;
    private String city;
    private String available;
    private Date personDeadline;
    /**
     * Being a primitive, it starts as false, and only setItemSelect changes it.
     */
    private boolean itemSelect;

    public String getUuid() {
        return uuid;
    }

    public String getCity() {
        return city;
    }

    public String getAvailable() {
        return available;
    }

    public Date getPersonDeadline() {
        return personDeadline;
    }

    public boolean isItemSelect() {
        return itemSelect;
    }

    public void setItemSelect(boolean itemSelect) {
        this.itemSelect = itemSelect;
    }
}
