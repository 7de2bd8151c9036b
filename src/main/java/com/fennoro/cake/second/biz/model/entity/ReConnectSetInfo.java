/*
 * Mutable holder for four integer reconnect settings, read and written only through its getters
 * and setters.
 */
package com.fennoro.cake.second.biz.model.entity;

public class ReConnectSetInfo {

    /**
     * All four fields are boxed Integers that start as null, and there are no defaults or range
     * checks, so callers must check for null before unboxing.
     */
    private Integer isReconnect;
    private Integer isAutoRenew;
    private Integer isClockSwitch;
    private Integer intervalSeconds;

    public Integer getIsReconnect() {
        return isReconnect;
    }

    public void setIsReconnect(Integer isReconnect) {
        this.isReconnect = isReconnect;
    }

    public Integer getIsAutoRenew() {
        return isAutoRenew;
    }

    public void setIsAutoRenew(Integer isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    public Integer getIsClockSwitch() {
        return isClockSwitch;
    }

    public void setIsClockSwitch(Integer isClockSwitch) {
        this.isClockSwitch = isClockSwitch;
    }

    public Integer getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(Integer intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
