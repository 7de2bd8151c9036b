package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's YSFUserInfo (com.qiyukf.unicorn:unicorn is not
 * served): the user shown to the staff; data is a JSON array of key/value entries.
 */
public class YSFUserInfo {
    public String userId;
    public String data;
}
