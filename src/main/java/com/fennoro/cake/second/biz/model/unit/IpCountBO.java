/*
 * Records a user's proxy count and deadline as before-and-after pairs, plus a creation time and
 * ids. Every field is a boxed number or Date that starts null, and the accessors store and return
 * references unchanged.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

public class IpCountBO {
    private Integer id;
    private Integer userId;
    /**
     * The before and after counts are independent; for example, 2 before and 5 after means a rise
     * of 3 only if the caller works it out, as nothing here does.
     */
    private Integer proxyNumBefore;
    private Integer proxyNumAfter;
    private Date deadlineTimeBefore;
    private Date deadlineTimeAfter;
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getProxyNumBefore() {
        return proxyNumBefore;
    }

    public void setProxyNumBefore(Integer proxyNumBefore) {
        this.proxyNumBefore = proxyNumBefore;
    }

    public Integer getProxyNumAfter() {
        return proxyNumAfter;
    }

    public void setProxyNumAfter(Integer proxyNumAfter) {
        this.proxyNumAfter = proxyNumAfter;
    }

    public Date getDeadlineTimeBefore() {
        return deadlineTimeBefore;
    }

    public void setDeadlineTimeBefore(Date deadlineTimeBefore) {
        this.deadlineTimeBefore = deadlineTimeBefore;
    }

    public Date getDeadlineTimeAfter() {
        return deadlineTimeAfter;
    }

    public void setDeadlineTimeAfter(Date deadlineTimeAfter) {
        this.deadlineTimeAfter = deadlineTimeAfter;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
