/*
 * Opens the app's customer-service chat through the Unicorn SDK. qiYuCustom first registers the
 * current user's id and nickname, then starts the service screen for the group id stored in
 * UserInfo.
 */
package com.fennoro.cake.second.common.utils;

import android.content.Context;

import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FoundationUtil {

    /**
     * 启动七鱼客服
     *
     * @param context 上下文
     */
    public static void qiYuCustom(Context context) {
        //先设置用户信息
        qiYuUserInfo();
        ConsultSource source = new ConsultSource(null, "专属客服", null);
        // The stored group id must be numeric text. Otherwise Long.parseLong throws
        // NumberFormatException, and the chat screen is never opened, though the user info is
        // already set.
        source.groupId = Long.parseLong(UserInfo.getQiYuGroupId());
        Unicorn.openServiceActivity(context, "专属客服", source);
    }

    /**
     * 添加用户信息
     */
    public static void qiYuUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = UserInfo.getUserId();
        // A one-entry JSON array; real_name holds the nickname with an "ipjl_" prefix, escaped by
        // Gson.
        Map<String, String> realName = new LinkedHashMap<>();
        realName.put("key", "real_name");
        realName.put("value", "ipjl_" + UserInfo.getmUserNick());
        userInfo.data = new Gson().toJson(Collections.singletonList(realName));
        Unicorn.setUserInfo(userInfo);
    }

}
