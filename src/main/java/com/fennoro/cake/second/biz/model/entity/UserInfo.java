package com.fennoro.cake.second.biz.model.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.MineBannerBO;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.SpUtil;

/**
 * Static access to per-user values. Most persist through the ACache store; ip type, screen
 * version, reconnect and reset values go through SpUtil instead. Renaming a key loses what was
 * already saved under it.
 */
public class UserInfo {

    /**
     * Held in memory only and never persisted, so it is null again after a process restart.
     */
    private static String mUserNick;
    private static Integer mIpType = 0;
    private static Integer shareIpType = 0;
    private static String mToken = null;
    private static Integer mScreenVersion = 0;

    public static void putInitFlag(Integer id) {
        AngApplication.Companion.getACache().put("cache_init_flag", String.valueOf(id));
    }

    /**
     * Returns 0 when nothing is stored; a stored value that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    public static Integer getInitFlag() {
        String data = AngApplication.Companion.getACache().getAsString("cache_init_flag");
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void putUserToken(String token) {
        // Writes to the cache only when the token changes, so repeated calls with the same token
        // do not touch storage.
        if (CakeUtil.isEmptyString(mToken) || !mToken.equals(token)) {
            mToken = token;
            AngApplication.Companion.getACache().put("cache_user_token", token);
        }
    }

    public static String getUserToken() {
        // Serves the in-memory copy first and reads the cache only until a nonempty token is held.
        if (!CakeUtil.isEmptyString(mToken)) return mToken;
        return mToken = AngApplication.Companion.getACache().getAsString("cache_user_token");
    }

    public static void putUserId(int id) {
        AngApplication.Companion.getACache().put("cache_user_id", String.valueOf(id));
    }

    /**
     * Returns the stored string as is, without the 0 fallback the numeric getters use.
     */
    public static String getUserId() {
        String data = AngApplication.Companion.getACache().getAsString("cache_user_id");
        return data;
    }

    public static void putUserUuid(String uuid) {
        AngApplication.Companion.getACache().put("cache_user_uuid", uuid);
    }

    public static String getUserUuid() {
        String uuid = AngApplication.Companion.getACache().getAsString("cache_user_uuid");

        // When no uuid is cached, one comes from SpUtil and is saved here, so later calls return
        // that same value.
        if (CakeUtil.isEmptyString(uuid)) {
            uuid = SpUtil.getUuid();
            putUserUuid(uuid);
        }

        return uuid;
    }

    public static void putAccountType(Integer id) {
        AngApplication.Companion.getACache().put("cache_account_type", String.valueOf(id));
    }

    public static String getAccountType() {
        return AngApplication.Companion.getACache().getAsString("cache_account_type");
    }

    public static void putPriUserId(String type) {
        AngApplication.Companion.getACache().put("cache_pri_user_id", type);
    }

    public static String getPriUserId() {
        return AngApplication.Companion.getACache().getAsString("cache_pri_user_id");
    }

    public static void putQiYuGroupId(String groupId) {
        AngApplication.Companion.getACache().put("cache_qi_yu_group_id", groupId);
    }

    public static String getQiYuGroupId() {
        return AngApplication.Companion.getACache().getAsString("cache_qi_yu_group_id");
    }

    public static void putIpType(Integer ipType) {
        // 0 means nothing is held in memory yet, so the first call always writes; after that only
        // a changed type is written.
        if (0 == mIpType || !mIpType.equals(ipType)) {
            mIpType = ipType;
            SpUtil.setInt("cache_ip_type_value3", ipType);
        }
    }

    public static Integer getIpType() {
        if (!CakeUtil.isEmptyInteger(mIpType)) {
            return mIpType;
        }

        // When nothing was ever stored, this falls back to the shared-ip type id and keeps it in
        // memory.
        return mIpType = SpUtil.getInt("cache_ip_type_value3", IpTypeEnum.IP_SHARE.getId());
    }

    /**
     * 是否为高级ip用户
     *
     * @return true 高级ip用户 , false 非高级用户
     */
    public static boolean isSeniorIp() {
        // Uses equals, so boxed Integer ids compare by value and not by reference.
        if (IpTypeEnum.IP_SENIOR.getId().equals(UserInfo.getIpType())) return true;
        else return false;
    }

    public static Integer getmVersionCode() {
        String data = AngApplication.Companion.getACache().getAsString("cache_version_code");
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setmVersionCode(Integer mVersionCode) {
        AngApplication.Companion.getACache().put("cache_version_code", String.valueOf(mVersionCode));
    }

    public static Integer getIsCertification() {
        String data = AngApplication.Companion.getACache().getAsString("cache_certification");
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void putIsCertification(Integer certification) {
        AngApplication.Companion.getACache().put("cache_certification", String.valueOf(certification));
    }

    public static void putScreenVersionCode(Integer versionCode) {
        // Once memory holds a value, a version code is stored only if it is larger. For example,
        // holding 5, putting 3 is ignored and putting 7 stores 7.
        if (0 == mScreenVersion || mScreenVersion < versionCode) {
            mScreenVersion = versionCode;
            SpUtil.setInt("cache_screen_version", versionCode);
        }
    }

    public static Integer getScreenVersionCode() {
        if (!CakeUtil.isEmptyInteger(mScreenVersion)) return mScreenVersion;
        return mScreenVersion = SpUtil.getInt("cache_screen_version", 0);
    }

    /**
     * Stored as Gson JSON; getMineBanner reads it back with the same class.
     */
    public static void putMineBanner(MineBannerBO mineBannerBO) {
        Gson gson = new Gson();
        String json = gson.toJson(mineBannerBO);
        AngApplication.Companion.getACache().put("cache_mine_banner", json);
    }

    public static MineBannerBO getMineBanner() {
        String data = AngApplication.Companion.getACache().getAsString("cache_mine_banner");

        // Returns null, not an empty object, when no banner is cached.
        if (CakeUtil.isEmptyString(data)) return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(data, MineBannerBO.class);
        }
    }

    public static void putReconnectSet(Integer setNum) {
        SpUtil.setInt("cache_reconnect_set", setNum);
    }

    public static Integer getReconnectSet() {
        // Defaults to 0 when never set.
        return SpUtil.getInt("cache_reconnect_set", 0);
    }

    public static String getmUserNick() {
        return UserInfo.mUserNick;
    }

    public static void setmUserNick(String mUserNick) {
        UserInfo.mUserNick = mUserNick;
    }

    public static Integer getClockSwitch() {
        String data = AngApplication.Companion.getACache().getAsString("cache_clock_switch");
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setClockSwitch(Integer clockSwitch) {
        AngApplication.Companion.getACache().put("cache_clock_switch", String.valueOf(clockSwitch));
    }

    public static Integer getIntervalSeconds() {
        String data = AngApplication.Companion.getACache().getAsString("cache_interval_seconds");
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setIntervalSeconds(Integer intervalSeconds) {
        AngApplication.Companion.getACache().put("cache_interval_seconds", String.valueOf(intervalSeconds));
    }

    public static void putReConnectTimes(Integer id) {
        Log.i("cakeLog", "putReConnectTimes [reset]： " + id);
        SpUtil.setInt("cache_reconnect_times", id);
    }

    public static Integer getReConnectTimes() {
        // Defaults to 0 when never set.
        Integer setNum = SpUtil.getInt("cache_reconnect_times", 0);
        Log.i("cakeLog", "getReConnectTimes： " + setNum);
        return setNum;
    }

    public static void putResetType(Integer id) {
        Log.i("cakeLog", "putResetType： " + id);
        SpUtil.setInt("reset_type_set", id);
    }

    public static Integer getResetType() {
        Integer resetType = SpUtil.getInt("reset_type_set", 0);
        Log.i("cakeLog", "getResetType： " + resetType);
        return resetType;
    }
}
