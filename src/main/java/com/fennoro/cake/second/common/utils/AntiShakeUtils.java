package com.fennoro.cake.second.common.utils;

/**
 * 防抖动
 */
public class AntiShakeUtils {

    /**
     * False for a click less than 1 s after the last accepted one. Shares CakeUtil's click
     * timestamp.
     */
    public static boolean canResponseClick() {
        return !CakeUtil.isFastDoubleClick(1000L);
    }
}
