/*
 * Static store for per-user and app state spread over two persistent stores: most values go to the
 * application's ACache as text, while IP type, screen version, reconnect setting, reconnect times
 * and reset type go to SpUtil as ints. Integers kept as text are written with String.valueOf and
 * parsed back with Integer.valueOf, and an empty entry reads as 0. Token, IP type and screen
 * version also keep a static in-memory copy that the getters fill lazily and the putters update
 * before writing through. The nickname exists only in a static field.
 */
package com.fennoro.cake.second.biz.model.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.MineBannerBO;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.SpUtil;

public class UserInfo {

    /**
     * Written to neither store, so it is null again after the process restarts.
     */
    private static String mUserNick;
    /**
     * Starts at 0, which putIpType treats as not yet known, so the first put always writes
     * through.
     */
    private static Integer mIpType = 0;
    private static Integer shareIpType = 0;
    /**
     * Null until getUserToken loads it or putUserToken sets it.
     */
    private static String mToken = null;
    /**
     * Starts at 0, which putScreenVersionCode treats as not yet known.
     */
    private static Integer mScreenVersion = 0;

    public static void putInitFlag(Integer id) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_INIT_FLAG, String.valueOf(id));
    }

    /**
     * An empty or absent entry reads as 0; otherwise the text is parsed, so a stored "2" returns
     * 2.
     */
    public static Integer getInitFlag() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_INIT_FLAG);
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void putUserToken(String token) {
        // Skips the cache write when the token matches the one in memory; holding "abc", a put of
        // "abc" does nothing, while "abd" replaces both copies.
        if (CakeUtil.isEmptyString(mToken) || !mToken.equals(token)) {
            mToken = token;
            AngApplication.Companion.getACache().put(CakeKey.CACHE_USER_TOKEN, token);
        }
    }

    public static String getUserToken() {
        // Returns the memory copy when it is present; otherwise reads the cache and keeps that
        // result even if it is empty, in which case the next call reads the cache again.
        if (!CakeUtil.isEmptyString(mToken)) return mToken;
        return mToken = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_USER_TOKEN);
    }

    public static void putUserId(int id) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_USER_ID, String.valueOf(id));
    }

    /**
     * Returns the stored text unparsed, with no fallback to 0, unlike getInitFlag.
     */
    public static String getUserId() {
        return AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_USER_ID);
    }

    public static void putUserUuid(String uuid) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_USER_UUID, uuid);
    }

    public static String getUserUuid() {
        String uuid = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_USER_UUID);

        // On a first read with nothing cached, SpUtil.getUuid supplies a value that is written
        // back, so later reads find it in the cache.
        if (CakeUtil.isEmptyString(uuid)) {
            uuid = SpUtil.getUuid();
            putUserUuid(uuid);
        }

        return uuid;
    }

    public static void putAccountType(Integer id) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_ACCOUNT_TYPE, String.valueOf(id));
    }

    public static String getAccountType() {
        return AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_ACCOUNT_TYPE);
    }

    public static void putPriUserId(String type) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_PRI_USER_ID, type);
    }

    public static String getPriUserId() {
        return AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_PRI_USER_ID);
    }

    public static void putQiYuGroupId(String groupId) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_QI_YU_GROUP_ID, groupId);
    }

    public static String getQiYuGroupId() {
        return AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_QI_YU_GROUP_ID);
    }

    public static void putIpType(Integer ipType) {
        // Writes to SpUtil when nothing is known yet (0) or the type has changed; a repeat of the
        // current non-zero type is skipped.
        if (0 == mIpType || !mIpType.equals(ipType)) {
            mIpType = ipType;
            SpUtil.setInt(CakeKey.CACHE_IP_TYPE, ipType);
        }
    }

    public static Integer getIpType() {
        // Serves the memory copy when CakeUtil.isEmptyInteger reports it as set; otherwise loads
        // from SpUtil, using IpTypeEnum.IP_SHARE's id when nothing is stored, and keeps the
        // result.
        if (!CakeUtil.isEmptyInteger(mIpType)) {
            return mIpType;
        }

        return mIpType = SpUtil.getInt(CakeKey.CACHE_IP_TYPE, IpTypeEnum.IP_SHARE.getId());
    }

    /**
     * 是否为高级ip用户
     *
     * @return true 高级ip用户 , false 非高级用户
     */
    public static boolean isSeniorIp() {
        // Because the comparison starts from the enum's id, a null IP type gives false instead of
        // throwing.
        if (IpTypeEnum.IP_SENIOR.getId().equals(UserInfo.getIpType())) return true;
        else return false;
    }

    public static Integer getmVersionCode() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_VERSION_CODE);
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setmVersionCode(Integer mVersionCode) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_VERSION_CODE, String.valueOf(mVersionCode));
    }

    public static Integer getIsCertification() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_CERTIFICATION);
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void putIsCertification(Integer certification) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_CERTIFICATION, String.valueOf(certification));
    }

    public static void putScreenVersionCode(Integer versionCode) {
        // Only raises the remembered version: it writes when nothing is known (0) or the new code
        // is larger, so with 5 held a put of 3 is ignored and a put of 7 is stored.
        if (0 == mScreenVersion || mScreenVersion < versionCode) {
            mScreenVersion = versionCode;
            SpUtil.setInt(CakeKey.CACHE_SCREEN_VERSION, versionCode);
        }
    }

    public static Integer getScreenVersionCode() {
        // Returns the memory copy when it is set; otherwise loads from SpUtil with default 0 and
        // keeps it.
        if (!CakeUtil.isEmptyInteger(mScreenVersion)) return mScreenVersion;
        return mScreenVersion = SpUtil.getInt(CakeKey.CACHE_SCREEN_VERSION, 0);
    }

    public static void putMineBanner(MineBannerBO mineBannerBO) {
        // Serialises the banner to JSON with a new Gson instance and stores the string, which
        // getMineBanner turns back into an object.
        Gson gson = new Gson();
        String json = gson.toJson(mineBannerBO);
        AngApplication.Companion.getACache().put(CakeKey.CACHE_MINE_BANNER, json);
    }

    public static MineBannerBO getMineBanner() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_MINE_BANNER);

        // Returns null when nothing is stored; otherwise each call builds a new MineBannerBO from
        // the JSON.
        if (CakeUtil.isEmptyString(data)) return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(data, MineBannerBO.class);
        }
    }

    public static void putReconnectSet(Integer setNum) {
        SpUtil.setInt(CakeKey.CACHE_RECONNECT, setNum);
    }

    public static Integer getReconnectSet() {
        return SpUtil.getInt(CakeKey.CACHE_RECONNECT, 0);
    }

    public static String getmUserNick() {
        return UserInfo.mUserNick;
    }

    public static void setmUserNick(String mUserNick) {
        UserInfo.mUserNick = mUserNick;
    }

    public static Integer getClockSwitch() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.CLOCK_SWITCH);
        // Clock switch and interval seconds use the same ACache text scheme and read 0 when empty.
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setClockSwitch(Integer clockSwitch) {
        AngApplication.Companion.getACache().put(CakeKey.CLOCK_SWITCH, String.valueOf(clockSwitch));
    }

    public static Integer getIntervalSeconds() {
        String data = AngApplication.Companion.getACache().getAsString(CakeKey.INTERVAL_SECONDS);
        if (CakeUtil.isEmptyString(data)) return 0;
        else return Integer.valueOf(data);
    }

    public static void setIntervalSeconds(Integer intervalSeconds) {
        AngApplication.Companion.getACache().put(CakeKey.INTERVAL_SECONDS, String.valueOf(intervalSeconds));
    }

    public static void putReConnectTimes(Integer id) {
        // Reads and writes of the reconnect times and reset type are logged under the cakeLog tag;
        // SpUtil returns 0 for either when nothing is stored.
        Log.i("cakeLog", "putReConnectTimes [reset]： " + id);
        SpUtil.setInt(CakeKey.CACHE_RECONNECT_TIMES, id);
    }

    public static Integer getReConnectTimes() {
        Integer setNum = SpUtil.getInt(CakeKey.CACHE_RECONNECT_TIMES, 0);
        Log.i("cakeLog", "getReConnectTimes： " + setNum);
        return setNum;
    }

    public static void putResetType(Integer id) {
        Log.i("cakeLog", "putResetType： " + id);
        SpUtil.setInt(CakeKey.RESET_TYPE_SET, id);
    }

    public static Integer getResetType() {
        Integer resetType = SpUtil.getInt(CakeKey.RESET_TYPE_SET, 0);
        Log.i("cakeLog", "getResetType： " + resetType);
        return resetType;
    }
}
