package com.fennoro.cake.second.biz.model.unit;

import java.util.Date;

/**
 * A connect or close entry of a sub account's log.
 */
public class SubConnectBO {
    private String subUsername;
    private String content;
    private Date createTime;

    public String getSubUsername() {
        return subUsername;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
