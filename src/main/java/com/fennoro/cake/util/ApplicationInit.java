package com.fennoro.cake.util;

import android.content.Context;

import com.fennoro.cake.second.common.image.GlideImageLoader;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

public class ApplicationInit {

    /**
     * 七鱼客服初始化. The Qiyu app key appears nowhere in the code, so none is passed.
     */
    public static void qi_yu_init(Context context) {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        Unicorn.init(context, null, options, new GlideImageLoader(context));
    }
}
