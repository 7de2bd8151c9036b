/*
 * Reads and writes int and String values in one SharedPreferences file named by myData, always
 * reaching it through AngApplication's stored context. It also builds a user identifier from
 * device data. getUuid picks the source from the app's version code: below 3 in the millions part,
 * it tries the system serial number first, then the ANDROID_ID setting, then a random 16-character
 * string. Each source gets its own two-letter prefix. Ints are accessed in multi-process mode and
 * strings in private mode, both on the same file name.
 */
package com.fennoro.cake.second.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.fennoro.cake.AngApplication;

import java.lang.reflect.Method;

/**
 * sp工具类
 */
public class SpUtil {
    private static final String myData = "cake_data";

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = AngApplication.Companion.getMyContext().getSharedPreferences(myData,
                Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defValue);
    }

    public static boolean setInt(String key, int value) {
        SharedPreferences.Editor editor = AngApplication.Companion.getMyContext().getSharedPreferences(myData, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return editor.commit();
    }

    public static String getString(String key, String defValue) {
        return AngApplication.Companion.getMyContext().getSharedPreferences(myData, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean setString(String key, String value) {
        SharedPreferences.Editor editor = AngApplication.Companion.getMyContext().getSharedPreferences(myData, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }
    /**
    * @description 获取用户的表示（用户uuid）
    * @return  String
    */
    public static String getUuid() {
        Context context = AngApplication.Companion.getMyContext();
        int versionCode = 0;
        PackageManager manager;
        String pkName = context.getPackageName();
        try {
            manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkName, 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Integer division keeps the millions part. For example, 2001005 / 1000000 = 2, so the
        // serial number is tried, while 3000000 gives 3 and skips it. A failed package lookup
        // leaves 0, which also tries the serial.
        if (versionCode / 1000000 < 3) {
            String deciveSn = getDeviceSN();
            if (!CakeUtil.isEmptyString(deciveSn)) {
                return "ds" + deciveSn;
            }
        }

        // Reached when the serial was skipped or came back empty; the "ad" prefix marks this
        // source.
        String imei = Settings.System.getString(AngApplication.Companion.getMyContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!CakeUtil.isEmptyString(imei)) {
            return "ad" + imei;
        } else {
            // Last resort. The random value is not stored here, so a caller that needs the same id
            // later has to keep it itself.
            return "rs" + CakeUtil.getRandomString(16);
        }
    }
    /**
    * @description 获取当前wifi连接的mac地址
    * @return  String
    */
    private static String getMacAddress() {
        WifiManager wm = (WifiManager) AngApplication.Companion.getMyContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
            wm.setWifiEnabled(false);
        }
        return info == null ? null : info.getMacAddress();
    }

    private static String getDeviceSN() {
        String serial = null;
        Class<?> c;
        try {
            // SystemProperties is reached by reflection. invoke passes the Class object as the
            // receiver, which a static method ignores. Any failure is printed and leaves serial
            // null.
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    private static String getIMei() {
        TelephonyManager telephonyManager = (TelephonyManager) AngApplication.Companion.getMyContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(AngApplication.Companion.getMyContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String subscriberId = telephonyManager.getSubscriberId();
        String deviceId = telephonyManager.getDeviceId();
        return subscriberId == null ? deviceId : null;
    }
}
