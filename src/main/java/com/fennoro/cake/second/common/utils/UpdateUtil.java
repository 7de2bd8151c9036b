/*
 * Decides whether to show the update dialog, and reads the app's package name and version code.
 * doVersionCode posts an update-later event and returns 0 when there is no target, or when a
 * non-forced target is not newer than the version stored in UserInfo. Otherwise it hands the
 * target to AutoUpdater's dialog and returns 1. getVersionType buckets a version code by its
 * millions part.
 */
package com.fennoro.cake.second.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.unit.VersionCodeBO;
import com.fennoro.cake.second.common.key.EventKey;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 检测更新的工具类
 */
public class UpdateUtil {

    private static final String tag = "update";

    public static Integer doVersionCode(VersionCodeBO targetVersion, Context context, boolean forceUpdate) {
        // 如果返回空, 则不进行升级
        if (targetVersion == null) {
            EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_LATER, ""));
            Log.i(tag, "不用升级， 通过");
            return 0;
        }

        // 非强制升级且该版本已被用户忽略时不再提醒
        if (!forceUpdate && targetVersion.getIsForce() == 0 && UserInfo.getmVersionCode() >= targetVersion.getVersionCode()) {
            EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_LATER, ""));
            Log.i(tag, "非强制升级， 该版本已被用户忽略， 则不再进行升级提醒， 通过");
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.i(tag, "屏幕大小：" + dm.toString());
        Log.i(tag, "普通升级：" + targetVersion.toString());
        // No event is posted on this path; the dialog is the only action taken here.
        new AutoUpdater(context, dm, targetVersion).ShowUpdateDialog();
        return 1;
    }
    /**
     * @param context context
     */
    public static String getPackage(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws.
        return null;
    }

    /**
     * @param context context 上下文
     */
    public static Integer getVersionCode(Context context) {
        // 取得包名
        String pkName = getPackage(context);
        PackageManager manager;
        Integer versionCode = 0;
        try {
            manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "获取应用包名失败", Toast.LENGTH_SHORT).show();
        }
        // Stays 0 when the lookup fails, after a short toast.
        return versionCode;
    }

    public static Integer getVersionType(Integer versionCode) {
        // Integer division by 1000000: 2001005 gives 2, which becomes type 1, and 4000000 gives 4,
        // which becomes type 2. Values of 0, 5 or higher give 0. A null argument throws on
        // unboxing.
        Integer type = versionCode / 1000000;
        if (type.equals(1) || type.equals(2)) {
            type = 1;
        } else if (type.equals(3) || type.equals(4)) {
            type = 2;
        } else {
            type = 0;
        }
        return type;
    }
}
