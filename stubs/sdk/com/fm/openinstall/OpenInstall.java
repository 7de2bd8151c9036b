package com.fm.openinstall;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OpenInstall attribution SDK (a vendor jar no registry serves). Its server
 * cannot be reached, so it reports nothing anywhere: a registration is only logged.
 */
public class OpenInstall {

    private static final String TAG = "OpenInstall";

    public static void init(Context context) {
    }

    public static void reportRegister() {
        Log.i(TAG, "reportRegister");
    }
}
