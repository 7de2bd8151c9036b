/*
 * Pairs a proxy count with a deadline date; the constructor sets both and the setters can replace
 * either.
 */
package com.fennoro.cake.second.biz.model.entity;

import java.util.Date;

public class UpdateBuyInfo {

    private Integer proxyNum;
    private Date deadLineTime;

    /**
     * With no no-argument constructor, both values are needed up front; each is stored as given,
     * and the Date is kept by reference.
     */
    public UpdateBuyInfo(Integer proxyNum, Date deadLineTime) {
        this.proxyNum = proxyNum;
        this.deadLineTime = deadLineTime;
    }

    public Integer getProxyNum() {
        return proxyNum;
    }

    public void setProxyNum(Integer proxyNum) {
        this.proxyNum = proxyNum;
    }

    public Date getDeadLineTime() {
        return deadLineTime;
    }

    public void setDeadLineTime(Date deadLineTime) {
        this.deadLineTime = deadLineTime;
    }
}
