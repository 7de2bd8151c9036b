package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the Umeng U-Link SDK (com.umeng.umsdk:link is not served). It reads a deep link
 * locally; install attribution needs Umeng's server, which this stand-in has not, so no install
 * ever matches. Callbacks arrive on the main thread, as the callers build dialogs in them.
 */
public class MobclickLink {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Reports the link's path and query parameters to onLink. A null or empty link does nothing.
     */
    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        if (uri == null || uri.toString().isEmpty()) {
            return;
        }
        final HashMap<String, String> query = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                query.put(name, uri.getQueryParameter(name));
            }
        }
        final String path = uri.getPath() == null ? "" : uri.getPath();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onLink(path, query);
            }
        });
    }

    /**
     * Answers with no install parameters: an empty query and an empty link.
     */
    public static void getInstallParams(Context context, final UMLinkListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstall(new HashMap<String, String>(), Uri.EMPTY);
            }
        });
    }
}
