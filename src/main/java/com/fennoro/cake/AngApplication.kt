/*
 * Sets up app-wide state once per process. It fills the companion's shared slots (cache, context
 * and WeChat payment helper), then starts the third-party SDKs one after another. It then compares
 * the stored version code with the build's to decide whether this launch is a first run. The
 * companion fields start as null and are set only in onCreate; firstRun can be read from outside
 * but is set only here.
 */
package com.fennoro.cake

import android.content.Context
import android.support.multidex.MultiDexApplication
import android.support.v7.preference.PreferenceManager
import com.fm.openinstall.OpenInstall
import com.fennoro.cake.second.common.utils.ACache
import com.fennoro.cake.second.common.weixin.WxPayment
import com.fennoro.cake.util.ApplicationInit
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.YSFOptions
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import org.xutils.x

class AngApplication : MultiDexApplication() {
    companion object {
        const val PREF_LAST_VERSION = "pref_last_version"
        val cakeLog = "cakeLog"
        var aCache: ACache? = null
        var myContext:Context?=null
        var mWxPayment: WxPayment? = null
    }
    var firstRun: Boolean = false
        private set
    private var mContext:Context?=null
    var curIndex=-1



    override fun onCreate() {
        super.onCreate()
        // The companion slots are filled before any SDK call, so they are already non-null for the
        // rest of onCreate.
        aCache = ACache.get(this)
        myContext=this
        mWxPayment=WxPayment(this)
        x.Ext.init(this)
        x.Ext.setDebug(true) // 输出debug日志
        //友盟初始化
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","hema");
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY"
            ,"hema",UMConfigure.DEVICE_TYPE_PHONE,"")
        //七鱼客服初始化
        ApplicationInit.qi_yu_init(this)
        //openinstall初始化
        OpenInstall.init(this)
        //x5内核预加载
        var map:MutableMap<String,Any> = HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map)
        val pref = PreferenceManager.getDefaultSharedPreferences(this)

        val versionCode = BuildConfig.VERSION_CODE
        val lastVersionCode = pref.getInt(PREF_LAST_VERSION, 0)
        // True on a fresh install (stored default 0), after an upgrade, and after a downgrade, so
        // any code differing from VERSION_CODE counts as a first run.
        firstRun = lastVersionCode != versionCode
        if (firstRun) {
            // apply() writes in the background. firstRun stays true for the rest of this process,
            // and the next launch with the same version reads false.
            pref.edit().putInt(PREF_LAST_VERSION, versionCode).apply()
        }

        MMKV.initialize(this)

    }



    /**
     * Builds a new options object on each call, holding only a fresh status bar notification
     * config.
     */
    private fun options(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        return options
    }



}
