package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MMKV's initialisation (com.tencent:mmkv is served, but its native library cannot
 * load on the JVM). The key-value store itself is com.fennoro.cake.util.MmkvManager; this only
 * makes the root directory, files/mmkv, as MMKV does, and hands out its path.
 */
public class MMKV {

    private static String rootDir;

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }
}
