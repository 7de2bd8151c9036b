/*
 * Read-only login fields; accountType takes AccountTypeEnum ids and ipType takes IpTypeEnum ids,
 * both boxed.
 */
package com.fennoro.cake.second.biz.model.unit;

/**
 * The login reply. priUserId is the main account's id for a sub account.
 */
public class UserLoginBO {
    private String token;
    private Integer id;
    private Integer accountType;
    /**
     * This is a String while id is an Integer, so matching one against the other needs a
     * conversion such as String.valueOf(id).
     */
    private String priUserId;
    private String qiyugroupid;
    private Integer ipType;
    private Integer isCertification;

    public String getToken() {
        return token;
    }

    public Integer getId() {
        return id;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getPriUserId() {
        return priUserId;
    }

    public String getQiyugroupid() {
        return qiyugroupid;
    }

    public Integer getIpType() {
        return ipType;
    }

    public Integer getIsCertification() {
        return isCertification;
    }
}
