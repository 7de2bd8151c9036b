/*
 * Runs the app's startup screen: it binds its views, registers for EventBus events, may replace a
 * stored uuid, passes any incoming deep link to MobclickLink and checks permissions, and once
 * permissions are settled it asks the server for version info. Replies come back as EventBus
 * events to onEventMessage, which hands version data to UpdateUtil, shows prompts on failure and
 * retries the request 15 seconds after a network error. Only the update-cancel and update-later
 * events reach post2Main, which waits three seconds and then opens the main board when a token is
 * cached, or the login screen otherwise. onDestroy unregisters from the bus and drops the
 * navigation still pending on handler.
 */
package com.fennoro.cake.second.biz.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.unit.VersionCodeBO;
import com.fennoro.cake.second.biz.sev.Bus2Sev;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.SpUtil;
import com.fennoro.cake.second.common.utils.UpdateUtil;
import com.fennoro.cake.util.MyFileUtils;
import com.fennoro.cake.util.PathUtils;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Delay in milliseconds before post2Main leaves this screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Filled by requestVersionCode and sent with the version request.
     */
    private Integer localVersionCode = 0;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set by post2Main to hold the delayed navigation, so that onDestroy can cancel it.
     */
    private Handler handler;
    @BindView(R.id.tv_debug_info)
    protected TextView tvDebugInfo;

    @BindView(R.id.ll_splash)
    protected LinearLayout ll;

    @BindView(R.id.img_splash)
    protected ImageView mImgSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);
        // Registered before any request goes out so that replies reach onEventMessage; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        resetUUid();
        // The link listener's dialogs are built on mContext, so it is assigned before the launch
        // link is handed to MobclickLink.
        mContext = this;
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umlinkAdapter);
        // Starts the chain that ends in requestVersionCode, either at once or from
        // onRequestPermissionsResult.
        checkPermission();
        // 获取本地存放的启动图
        String imagePath = PathUtils.getLocalPhotoPath(this) + "flush.png";
        // Without a stored image the layout's own content is shown.
        if(MyFileUtils.isFileExist(imagePath)){
            showSplashImage(this,ll,imagePath);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getData();
        // A link that arrives while this activity is already open is handled the same way as one
        // from onCreate.
        MobclickLink.handleUMLinkURI(this, intent.getData(), umlinkAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // a screen that was left no longer opens the next one
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //实现这个方法，并注解Subscribe
    public void onEventMessage(EventBusModel mes) {
        // Tags not listed here are ignored.
        switch (mes.getTag()) {
            case EventKey.KEY_VERSION_CODE_INFO:
                // post2Main is called only from the cancel and later cases below, so the screen
                // stays open until one of those events comes.
                UpdateUtil.doVersionCode((VersionCodeBO) mes.getData(), SplashActivity.this, false);
                break;
            case EventKey.KEY_VERSION_CODE_INFO_FAILURE:
                // On failure only the prompt appears; nothing retries and nothing navigates.
                CakeUtil.SnackBarPrompt(ll, "获取版本信息失败", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_APP_UPDATE_CANCEL:
                // The data must be an Integer; for example 0 leads to post2Main, while 2 finishes
                // the activity without opening another screen.
                if ((Integer) mes.getData() > 0) {
                    //非最新版本
                    finish();
                } else {
                    post2Main();
                }
                break;
            case EventKey.KEY_APP_UPDATE_LATER:
                post2Main();
                break;
            case EventKey.KEY_VERSION_CODE_INFO_NET_ERROR:
                // Shows the prompt, calls bus_ipTurnClose, then asks for the version again 15
                // seconds later, without holding up the main thread.
                CakeUtil.SnackBarPrompt(ll, "与后台连接失败，稍后将再次尝试连接", Snackbar.LENGTH_SHORT);
                Bus2Sev.bus_ipTurnClose();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVersionCode();
                    }
                }, 15000);
                break;
            case EventKey.KEY_HIPPO_DEBUG_INFO:
                // Shows text such as the message checkPermission posts when every permission is
                // already granted.
                tvDebugInfo.setText(mes.getData().toString());
                break;
            case EventKey.KEY_APP_UPDATE_ERROR:
                CakeUtil.SnackBarPrompt(ll, mes.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
    /**
     * 展示图片
     */
    private void showSplashImage(Context context,View contentView, String path) {
        // Glide loads the file asynchronously and the target puts the drawable into mImgSplash
        // when it is ready.
        Glide.with(context).load(path).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The image is set only on API 16 and above; on older devices the view keeps its
                // layout content.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mImgSplash.setImageDrawable(resource);
                }
            }
        });
    }

    private void post2Main() {
        // Each call stores a new Handler in the field, which is what onDestroy clears.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent;
                // An empty cached token sends the user to LoginActivity instead of
                // MainBoardActivity.
                String s = CakeUtil.getCacheString(CakeKey.CACHE_USER_TOKEN);
                // On the first run only, install parameters are requested through umlinkAdapter
                // (answered in onInstall), and the flag is then set to 1 so that later launches
                // skip this.
                if (UserInfo.getInitFlag() == 0) {
                    MobclickLink.getInstallParams(mContext, umlinkAdapter);
                    UserInfo.putInitFlag(1);
                }
                if (!CakeUtil.isEmptyString(s)) {
                    intent = new Intent(SplashActivity.this, MainBoardActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    // 友盟 U-Link 回调
    UMLinkListener umlinkAdapter = new UMLinkListener() {

        @Override
        public void onLink(String path, HashMap<String, String> query) {
            if (path.isEmpty() || query.isEmpty()) {
                return;
            }

        }

        // With both an empty query and an empty campaign URI a dialog reports that nothing
        // matched; a non-empty URI is passed back to handleUMLinkURI with this same listener; a
        // non-empty query with an empty URI does nothing.
        @Override
        public void onInstall(HashMap<String, String> query,Uri UMDcampaignURI) {
            if (query.isEmpty() && UMDcampaignURI.toString().isEmpty()) {
                // Any exception from building or showing the dialog is only printed.
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setMessage("没有匹配到新装参数");
                    dialog.setNegativeButton("OK", (dialog1, which) -> {
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!UMDcampaignURI.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(mContext, UMDcampaignURI, umlinkAdapter);

                }
            }
        }

        // Shows the error text in a dialog whose OK button only closes it.
        @Override
        public void onError(String error) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(error);
            dialog.setNegativeButton("OK", (dialog1, which) -> {
            });
            dialog.show();
        }
    };
    /**
     * 检查权限
     */
    private void checkPermission() {
        try {
            // Below Android M permissions are granted at install time, so the version request is
            // made directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //warn 读取本地存储的权限
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET};
                List<String> mPermissionList = new ArrayList<>();
                // Collects only the permissions not yet granted, just to decide whether a request
                // is needed.
                for (int i = 0; i < permissions.length; i++) {
                    if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permissions[i]);
                    }
                }
                if (mPermissionList.size() > 0) {
                    // Requests the whole array, not only the missing entries; code 100 is matched
                    // in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, 100);
                } else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_DEBUG_INFO, "权限检查完成"));
                    requestVersionCode();
                }
            } else {
                //低版本手机
                requestVersionCode();
            }

        } catch (Exception e) {
            // When an exception occurs the prompt is shown and no version request is made.
            CakeUtil.SnackBarPrompt(ll, "自动更新异常：" + e.getMessage(), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denial shows the prompt and returns before the version request and before super
        // is called; for example results {granted, denied, granted, granted} stop at index 1.
        if (permsRequestCode == 100) {
            // An empty result array, as from a cancelled request, passes the loop and still leads
            // to requestVersionCode.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    CakeUtil.SnackBarPrompt(ll, "权限申请失败", Snackbar.LENGTH_SHORT);
                    return;
                }
            }
            requestVersionCode();
        }
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

    /**
     * 获取最新版本
     */
    private void requestVersionCode() {
        // The version type sent to the server is derived from the local code read here.
        localVersionCode = UpdateUtil.getVersionCode(this);
        // onEventMessage routes the reply under this key to UpdateUtil.doVersionCode.
        Cmd2Sev.versionUpdate(UpdateUtil.getVersionType(localVersionCode), localVersionCode, EventKey.KEY_VERSION_CODE_INFO);
    }

    /**
     * 判断是否重置uuid
     */
    private void resetUUid() {
        int curVersionCode;
        String packageName = this.getPackageName();
        try {
            // Integer division keeps the leading part of the version code: 3012005 gives 3, so
            // only codes of 3000000 and above go on to the uuid check.
            curVersionCode = this.getPackageManager().getPackageInfo(packageName, 0).versionCode / 1000000;
            if(curVersionCode>=3){
                String chkUuid = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_USER_UUID);
                // A stored uuid starting with "ds" is replaced by SpUtil.getUuid(); a
                // one-character value makes substring throw, which the catch below prints.
                if (!CakeUtil.isEmptyString(chkUuid) && chkUuid.substring(0,2).equals("ds")) {
                    UserInfo.putUserUuid(SpUtil.getUuid());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
