/*
 * Builds the update dialog from one VersionCodeBO and reports every way out of it as an EventBus
 * post, so the screen showing it only has to wait for events. A non-zero isForce swaps the later
 * and ignore buttons for a single exit button and adds a note to the message. Pressing update
 * opens the download address in a browser. When no browser can be found, an error event is posted
 * and the same dialog is built and shown again.
 */
package com.fennoro.cake.second.common.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.unit.VersionCodeBO;
import com.fennoro.cake.second.common.key.EventKey;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新弹窗。每种离开方式都发出启动页等待的事件：
 * 1078 以后再说/忽略该版本，1079 取消或已去更新（数据为isForce，大于0时启动页结束），
 * 1077 无法打开下载地址（提示后重新弹窗）。
 */
public class AutoUpdater {

    private Context mContext;
    private DisplayMetrics mDm;
    private VersionCodeBO mVersion;

    public AutoUpdater(Context context, DisplayMetrics dm, VersionCodeBO version) {
        this.mContext = context;
        this.mDm = dm;
        this.mVersion = version;
    }

    public void ShowUpdateDialog() {
        // Any non-zero isForce counts as forced, but the raw value is what goes out with the
        // cancel event.
        boolean force = mVersion.getIsForce() != 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本 " + mVersion.getVersionName());
        builder.setMessage(mVersion.getContent() + (force ? "\n当前版本需要更新后才能使用" : ""));
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                update();
            }
        });
        if (force) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit posts the same cancel event as the back key, carrying isForce.
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_CANCEL, mVersion.getIsForce()));
                }
            });
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Later carries empty data; the version is not remembered.
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_LATER, ""));
                }
            });
            builder.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // UpdateUtil skips a non-forced version not newer than this one.
                    UserInfo.setmVersionCode(mVersion.getVersionCode());
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_LATER, ""));
                }
            });
        }
        // Back key or a touch outside counts as cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_CANCEL, mVersion.getIsForce()));
            }
        });
        // show() creates the window, so the size can only be set after it; a 1080 px wide screen
        // gives an 864 px dialog.
        AlertDialog dialog = builder.show();
        // 4/5 of the screen width.
        dialog.getWindow().setLayout(mDm.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hands the download address to the browser, which fetches the new package. A forced update
     * then ends the splash; otherwise it goes on.
     */
    private void update() {
        // Opens the address with ACTION_VIEW, leaving the download itself to whichever app handles
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mVersion.getDownloadUrl()));
        // Needed to start an activity when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            // Success posts the cancel event with isForce, the same as leaving the dialog, so a
            // forced update ends the splash.
            EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_CANCEL, mVersion.getIsForce()));
        } catch (ActivityNotFoundException e) {
            EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_APP_UPDATE_ERROR, "未找到浏览器，无法下载新版本"));
            // The button has already closed the old dialog, so a fresh one is built to keep the
            // user here.
            ShowUpdateDialog();
        }
    }
}
