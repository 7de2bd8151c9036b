/*
 * Turns the IP connection on or off by combining ACache entries and UserInfo settings into
 * Cmd2Sev.ipTurnOn calls. bus_ipTurnOn picks cities and a tag by account type and flow choice,
 * connects, then stores that tag and the comma-joined cities under the temp-save keys, which
 * bus_ipTurnOn_reConnect reads back when reconnecting.
 */
package com.fennoro.cake.second.biz.sev;

import android.util.Log;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.AccountTypeEnum;
import com.fennoro.cake.second.biz.model.enums.IpMODEUuidEnum;
import com.fennoro.cake.second.biz.model.enums.IpModeTagEnum;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ResetTypeEnum;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.util.Utils;

public class Bus2Sev {
    private static final String TAG = "cakeLog";

    /**
     * Only stops the service; the cached cities, tag and uuid are kept for a later reconnect.
     */
    public static void bus_ipTurnClose(){
        Utils.INSTANCE.stopVService(AngApplication.Companion.getMyContext());
    }

    /**
     * 按重连设置，用上次保存的城市和标签重新打开IP连接
     */
    public static void bus_ipTurnOn_reConnect(){
        ACache aCache = AngApplication.Companion.getACache();
        String ipTurnTag;
        // Kept when IP_TURN_UUID is empty; a random value there clears mode to an empty string,
        // and any other value swaps in the cached server uuid.
        String mode = IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName();
        String accountId = "";

        if(!CakeUtil.isEmptyString(aCache.getAsString(CakeKey.IP_TURN_UUID))){
            if(aCache.getAsString(CakeKey.IP_TURN_UUID).equals(IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName())){
                mode = "";
            }else {
                mode = aCache.getAsString(CakeKey.CACHE_SERVER_UUID);
            }
        }

        ipTurnTag = aCache.getAsString(CakeKey.IP_CITY_TEMP_SAVE);
        String ipTag = aCache.getAsString(CakeKey.IP_TAG_TEMP_SAVE);

        // An empty saved string splits into one empty element, not an empty array.
        String[] arrayList = ipTurnTag.split(",");

        if(IpTypeEnum.IP_SHARE.getId().equals(UserInfo.getIpType())){ // ip 是共享ip的账号

            // Only this timed branch uses mode; the disconnect branches pick the uuid from the
            // reconnect count.
            if(UserInfo.getResetType().equals(ResetTypeEnum.AUTO_CLOCK.getId())){ // 定时重连

                Cmd2Sev.ipTurnOn(arrayList, mode, ipTag);
                Log.i(TAG, "定时重连");

            }else { // 断网重连

                // At a count of zero nothing is turned on.
                if(UserInfo.getReconnectSet() == 0){ // 重连次数设置，off 3次绑定切换

                    Log.i(TAG, "断网后回到原IP状态：3次绑定切换 （"+UserInfo.getReConnectTimes()+"）");
                    if(UserInfo.getReConnectTimes() > 0){
                        accountId = aCache.getAsString(CakeKey.CACHE_SERVER_UUID);
                        Cmd2Sev.ipTurnOn(arrayList, accountId, ipTag);
                    }

                }else if(UserInfo.getReconnectSet() == 1){ // 3次绑定切换 3次随机

                    Log.i(TAG, "打开状态：3次绑定切换 3次随机");

                    // With a limit of 3, counts up to 3 send an empty uuid, and count 4 onward
                    // sends the cached server uuid.
                    if(UserInfo.getReConnectTimes() > CakeConstant.RECONNECT_BIND_TIMES){
                        accountId = aCache.getAsString(CakeKey.CACHE_SERVER_UUID);
                    }else
                        accountId = "";

                    Log.i(TAG, "打开状态：3次绑定切换 3次随机， 当前次数" + UserInfo.getReConnectTimes() + " 当前 uuid=" + accountId);
                    Cmd2Sev.ipTurnOn(arrayList, accountId, ipTag);
                }else if(UserInfo.getReconnectSet() == 2){
                    // 此设置下不重连
                }else { // else
                    Log.i(TAG, "bus_ipTurnOn_reConnect: ReconnectSet value error reconnectSet="+UserInfo.getReconnectSet());
                }
            }
            Log.i(TAG, "bus_ipTurnOn_reConnect: times="+UserInfo.getReConnectTimes());

        }else { // ip 是专属IP的账号
            // The saved tag is replaced by the personal tag, and the senior uuid is used instead
            // of mode.
            String accountSeniorId = aCache.getAsString(CakeKey.CACHE_SENIOR_UUID);
            ipTurnTag = IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue();
            Cmd2Sev.ipTurnOn(arrayList, accountSeniorId, ipTurnTag);
        }
    }

    public static void bus_ipTurnOn(boolean isFlow){
        ACache aCache = AngApplication.Companion.getACache();
        String ipTurnTag;
        String mode = IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName();
        String[] arrayList ;

        // Sub-accounts read the SUB_ keys and other accounts the plain keys; flow always uses the
        // flow tag.
        if(AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))){
            if(isFlow){
                arrayList = CakeUtil.getCacheArray(CakeKey.SUB_CACHE_USER_CITY_FLOW);
                ipTurnTag = IpModeTagEnum.IP_MODE_TAG_FLOW.getValue();
            }else {
                arrayList = CakeUtil.getCacheArray(CakeKey.SUB_CACHE_USER_CITY);
                ipTurnTag = aCache.getAsString(CakeKey.SUB_IP_TURN_TAG);
            }
        }else {
            if(isFlow){
                arrayList = CakeUtil.getCacheArray(CakeKey.CACHE_USER_CITY_FLOW);
                ipTurnTag = IpModeTagEnum.IP_MODE_TAG_FLOW.getValue();

            }else {
                arrayList = CakeUtil.getCacheArray(CakeKey.CACHE_USER_CITY);
                ipTurnTag = aCache.getAsString(CakeKey.IP_TURN_TAG);
            }
        }

        if(!CakeUtil.isEmptyString(aCache.getAsString(CakeKey.IP_TURN_UUID))){
            if(aCache.getAsString(CakeKey.IP_TURN_UUID).equals(IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName())){
                mode = "";
            }else {
                mode = aCache.getAsString(CakeKey.CACHE_SERVER_UUID);
            }
        }

        if(IpTypeEnum.IP_SHARE.getId().equals(UserInfo.getIpType())){
            Cmd2Sev.ipTurnOn(arrayList, mode, ipTurnTag);
        }else {
            // Dedicated accounts send CACHE_USER_CITY even in flow mode, with the senior uuid and
            // the personal tag.
            String accountSeniorId = aCache.getAsString(CakeKey.CACHE_SENIOR_UUID);
            arrayList = CakeUtil.getCacheArray(CakeKey.CACHE_USER_CITY);
            Cmd2Sev.ipTurnOn(arrayList, accountSeniorId, IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue());
        }

        // Saves the tag chosen above, not the personal tag, while the cities saved are the list
        // actually sent.
        aCache.put(CakeKey.IP_TAG_TEMP_SAVE, ipTurnTag);
        String cache_cities = "";
        // For example, {"A","B"} is stored as "A,B"; an empty array stores an empty string.
        if(!CakeUtil.isEmptyStringArray(arrayList)){
            cache_cities = String.join(",", arrayList);
        }
        aCache.put(CakeKey.IP_CITY_TEMP_SAVE, cache_cities);
    }
}
