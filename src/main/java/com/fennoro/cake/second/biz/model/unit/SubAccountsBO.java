/*
 * One row of the sub-account list, held as boxed fields that are null when the reply omits them.
 * Its setters let a row be changed in place.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

public class SubAccountsBO {
    private Integer id;
    private String username;
    private String nickname;
    private String realName;
    private String idCard;
    /**
     * Compare with AccountStatusEnum ids through equals, for example
     * STATUS_CLOSE.getId().equals(accountStatus), since == on two Integer objects compares
     * identity.
     */
    private Integer accountStatus;
    private Integer distributeNum;
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Integer getDistributeNum() {
        return distributeNum;
    }

    public void setDistributeNum(Integer distributeNum) {
        this.distributeNum = distributeNum;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
