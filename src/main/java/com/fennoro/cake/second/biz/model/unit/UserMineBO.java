/*
 * Carries one user's account profile: identity strings, proxy and distribution counts, an amount,
 * dates, renewal, reconnect and switch flags, and sub-account city and tag settings. Six settings
 * exist twice, as a plain field and a matching ...Big field, each with its own getter and setter,
 * so updating one never touches its pair. Every field is a reference type that starts null, and
 * the accessors copy references without checks.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

public class UserMineBO {
    private Integer id;
    /**
     * phone, username and nickname are separate strings with no format check; both an empty string
     * and null are accepted.
     */
    private String phone;
    private String username;
    private String nickname;
    /**
     * Counts are boxed, so unboxing an unset one, as in getProxyNum() > 0, throws
     * NullPointerException.
     */
    private Integer proxyNum;
    private Integer proxyNumBig;
    private Integer distributeNum;
    private Integer distributeNumBig;
    /**
     * Float stores the amount in binary floating point, so 0.1 is held approximately and sums of
     * many amounts can drift by small fractions.
     */
    private Float totalAmount;
    private Date applyTime;
    /**
     * Dates are held by reference, so changing a Date returned by a getter changes this object
     * too.
     */
    private Date deadlineTime;
    private Date deadlineTimeBig;
    /**
     * Flags are Integer rather than boolean, so callers must handle null and compare by value,
     * since == on two Integer objects compares identity outside the small cached range.
     */
    private Integer isAutoRenew;
    private Integer isAutoRenewBig;
    private Integer accountType;
    private Integer subProxyNum;
    private Integer subProxyNumBig;
    /**
     * subCity is one String; Bus2Sev stores city lists comma-joined, but nothing here splits or
     * checks this value.
     */
    private String subCity;
    private String subCityBig;
    private String subTag;
    private Integer ipType;
    private Integer isReconnect;
    private Integer isAutoSwitch;
    /**
     * intervalSeconds has no range check, so zero, negative or null values pass through unchanged.
     */
    private Integer intervalSeconds;

    /**
     * The accessors follow no field order; those for the Big variants are grouped at the end.
     */
    public Integer getDistributeNum() {
        return distributeNum;
    }

    public void setDistributeNum(Integer distributeNum) {
        this.distributeNum = distributeNum;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getProxyNum() {
        return proxyNum;
    }

    public void setProxyNum(Integer proxyNum) {
        this.proxyNum = proxyNum;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public Date getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(Date deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public Integer getSubProxyNum() {
        return subProxyNum;
    }

    public void setSubProxyNum(Integer subProxyNum) {
        this.subProxyNum = subProxyNum;
    }

    public String getSubTag() {
        return subTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSubCity() {
        return subCity;
    }

    public void setSubCity(String subCity) {
        this.subCity = subCity;
    }

    public Integer getIpType() {
        return ipType;
    }

    public void setIpType(Integer ipType) {
        this.ipType = ipType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public Integer getIsAutoSwitch() {
        return isAutoSwitch;
    }

    public void setIsAutoSwitch(Integer isAutoSwitch) {
        this.isAutoSwitch = isAutoSwitch;
    }

    public Integer getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(Integer intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public Integer getProxyNumBig() {
        return proxyNumBig;
    }

    public void setProxyNumBig(Integer proxyNumBig) {
        this.proxyNumBig = proxyNumBig;
    }

    public Integer getDistributeNumBig() {
        return distributeNumBig;
    }

    public void setDistributeNumBig(Integer distributeNumBig) {
        this.distributeNumBig = distributeNumBig;
    }

    public Date getDeadlineTimeBig() {
        return deadlineTimeBig;
    }

    public void setDeadlineTimeBig(Date deadlineTimeBig) {
        this.deadlineTimeBig = deadlineTimeBig;
    }

    public Integer getIsAutoRenewBig() {
        return isAutoRenewBig;
    }

    public void setIsAutoRenewBig(Integer isAutoRenewBig) {
        this.isAutoRenewBig = isAutoRenewBig;
    }

    public Integer getSubProxyNumBig() {
        return subProxyNumBig;
    }

    public void setSubProxyNumBig(Integer subProxyNumBig) {
        this.subProxyNumBig = subProxyNumBig;
    }

    public String getSubCityBig() {
        return subCityBig;
    }

    public void setSubCityBig(String subCityBig) {
        this.subCityBig = subCityBig;
    }
}
