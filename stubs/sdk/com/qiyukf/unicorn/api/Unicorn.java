package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (com.qiyukf.unicorn:unicorn is not
 * served). The chat service cannot be reached, so no chat screen opens: this keeps the user info
 * and logs the session that would be opened.
 */
public class Unicorn {

    private static final String TAG = "Unicorn";

    private static YSFUserInfo sUserInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, title + " group=" + source.groupId
                + (sUserInfo == null ? "" : " user=" + sUserInfo.userId + " " + sUserInfo.data));
    }
}
