package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's StatusBarNotificationConfig
 * (com.qiyukf.unicorn:unicorn is not served): the settings of new-message notifications. The
 * code sets none, so it holds none.
 */
public class StatusBarNotificationConfig {
}
