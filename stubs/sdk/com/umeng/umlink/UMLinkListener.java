package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for the Umeng U-Link SDK's callback interface (com.umeng.umsdk:link is not served).
 * Only the callbacks SplashActivity implements.
 */
public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> query);

    void onInstall(HashMap<String, String> query, Uri uri);

    void onError(String error);
}
