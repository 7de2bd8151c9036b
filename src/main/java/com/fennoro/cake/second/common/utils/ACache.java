package com.fennoro.cake.second.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化的字符串键值缓存，写入后立即可读，重启后仍在。
 */
public class ACache {

    private final SharedPreferences mPrefs;

    private ACache(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same store; the application keeps one.
     */
    public static ACache get(Context context) {
        return new ACache(context);
    }

    /**
     * A null value removes the key, so getAsString then returns null.
     */
    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key never written.
     */
    public String getAsString(String key) {
        return mPrefs.getString(key, null);
    }

    public boolean remove(String key) {
        return mPrefs.edit().remove(key).commit();
    }
}
