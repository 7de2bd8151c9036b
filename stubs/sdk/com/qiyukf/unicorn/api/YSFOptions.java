package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's YSFOptions (com.qiyukf.unicorn:unicorn is not
 * served): the options given to Unicorn.init.
 */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
