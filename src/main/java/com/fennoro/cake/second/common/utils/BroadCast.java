/*
 * One static helper; the VPN service calls it when the connection drops, before it tries to
 * reconnect.
 */
package com.fennoro.cake.second.common.utils;

import android.content.Context;

import com.fennoro.cake.util.MessageUtil;

/**
 * 向UI发网络状态广播
 */
public class BroadCast {

    /**
     * 网络异常：key 100，content "0"
     */
    public static void send2NetError(Context context) {
        MessageUtil.INSTANCE.sendMsg2UI(context, 100, "0");
    }
}
