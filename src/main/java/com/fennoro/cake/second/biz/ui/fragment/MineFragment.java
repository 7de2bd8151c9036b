/*
 * Shows the account page: it fills in the phone, order-count and spending line, device code,
 * version name, reconnect switch and an optional banner. Taps on its rows become dialogs, activity
 * launches, browser intents or requests through Cmd2Sev. Each onResume sends the user-summary and
 * banner requests, and onEventMessage applies replies and failures on the main thread as
 * EventBusModel objects keyed by EventKey. UserInfo holds the state read and written here, such as
 * account type, reconnect setting and the cached banner. customParam carries user details from the
 * summary reply to the customer-service tap. Replies only arrive between the EventBus register in
 * onCreateView and the unregister in onDestroyView.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.BuildConfig;
import com.fennoro.cake.R;
import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.AccountTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.model.unit.MineBannerBO;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.model.unit.VersionCodeBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.BrowserActivity;
import com.fennoro.cake.second.biz.ui.BuyRecordActivity;
import com.fennoro.cake.second.biz.ui.ReConnectSetActivity;
import com.fennoro.cake.second.biz.ui.SubAccountsActivity;
import com.fennoro.cake.second.biz.ui.SubConnectActivity;
import com.fennoro.cake.second.biz.ui.dialog.ConnectResetAlarmDialog;
import com.fennoro.cake.second.biz.ui.dialog.UserAgreeDialog;
import com.fennoro.cake.second.common.image.GlideImageLoader;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.CmdUtil;
import com.fennoro.cake.second.common.utils.FoundationUtil;
import com.fennoro.cake.second.common.utils.UpdateUtil;
import com.fennoro.cake.util.MyFileUtils;
import com.fennoro.cake.util.PathUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

/**
 * The fragment is its own View.OnClickListener, so a single onClick switch on view id serves every
 * row given this listener in onCreateView.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag taken from the application companion, so this screen logs under the app-wide tag.
     */
    private static final String logTag = AngApplication.Companion.getCakeLog();

    /**
     * These view fields are written by MineFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are null before that; being protected lets that class in the same
     * package assign them.
     */
    protected TextView tvLogout;
    protected LinearLayout llUserAgree;
    protected LinearLayout llBuyRecord;
    protected LinearLayout llCheckVersion;
    protected LinearLayout llCustom;
    protected LinearLayout llHelp;
    protected LinearLayout llSubAccountSet;
    protected LinearLayout llSubAccountRecord;
    protected TextView tvMineAmount;
    protected TextView tvMineRecord;
    protected TextView tvMinePhone;
    protected TextView tvVersionName;
    protected ImageView mImgBanner;
    protected LinearLayout mBannerLLayout;
    protected Switch mSwReconnect;
    protected TextView m_tvArrowSet;
    protected LinearLayout m_llReconnectSet;
    protected TextView m_tvDeviceCode;
    protected LinearLayout m_container;
    protected LinearLayout m_black;

    /**
     * Link opened when the banner is tapped. An empty string means no link is known yet, and the
     * tap then shows an error snackbar instead of opening a browser. It is reset in onCreateView
     * and set by each MINE_BANNER reply that carries a banner.
     */
    private String mBannerJumpUrl;

    /**
     * True until the first KEY_USER_MINE reply has been handled.
     */
    private boolean init = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.mine_fragment, container, false);
        // Must run before any listener is set, because it fills the view fields used on the
        // following lines.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView. Greenrobot EventBus throws if the same
        // subscriber registers twice, so a view recreated after onDestroyView can register again.
        EventBus.getDefault().register(this);
        tvLogout.setOnClickListener(this);

        llUserAgree.setOnClickListener(this);
        llBuyRecord.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        llCheckVersion.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llSubAccountSet.setOnClickListener(this);
        llSubAccountRecord.setOnClickListener(this);
        mImgBanner.setOnClickListener(this);
        mSwReconnect.setOnClickListener(this);
        m_llReconnectSet.setOnClickListener(this);
        m_tvArrowSet.setOnClickListener(this);
        m_black.setOnClickListener(this);

        tvVersionName.setText(getAsVersionName());
        mBannerJumpUrl = "";
        Log.i(logTag, "userinfo accountType=" + UserInfo.getAccountType());
        //判断登录类型
        m_tvDeviceCode.setText(UserInfo.getUserUuid());
        // Sub accounts lose the sub-account, purchase-record and reconnect-settings rows. The
        // check uses Integer.equals, so both sides must be Integer values of the same number.
        if (AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
            llSubAccountSet.setVisibility(View.GONE);
            llSubAccountRecord.setVisibility(View.GONE);
            llBuyRecord.setVisibility(View.GONE);
            m_llReconnectSet.setVisibility(View.GONE);
        }

        // The switch starts from the stored reconnect setting; the later KEY_USER_MINE reply
        // updates UserInfo but never touches the switch itself.
        if (UserInfo.getReconnectSet().equals(ReconnectSetEnum.RECONNECT_ON.getId())) {

            mSwReconnect.setChecked(true);
        } else {
            mSwReconnect.setChecked(false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data every time the screen returns, so the summary and banner reload
        // after visits to the activities launched from onClick.
        refreshMine();
    }

    /**
     * Runs on the main thread because every case touches views. Events are told apart only by
     * their tag, and getData must be of the type each case casts to, e.g. a UserMineBO for
     * KEY_USER_MINE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        switch (event.getTag()) {
            case EventKey.KEY_USER_MINE:
                UserMineBO userMineBO = (UserMineBO) event.getData();
                String phone;
                Integer proxyNum;
                Float totalAmount;

                // For a sub account, the name shown is the username, the count is the smaller of
                // the two proxy counts, and spending is forced to zero. E.g. proxyNum 5 and
                // subProxyNum 3 give 3, and the zero makes updateUserMine leave out the amount.
                if (AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
                    phone = userMineBO.getUsername();
                    proxyNum = userMineBO.getProxyNum() < userMineBO.getSubProxyNum() ? userMineBO.getProxyNum() : userMineBO.getSubProxyNum();
                    totalAmount = 0.0f;
                } else {
                    phone = userMineBO.getPhone();
                    proxyNum = userMineBO.getProxyNum();
                    totalAmount = userMineBO.getTotalAmount();
                }

                updateUserMine(phone,
                        proxyNum,
                        totalAmount);
                // Copies the server's nickname, auto-switch flag, interval and reconnect setting
                // into UserInfo; the reconnect-settings tap later reads these as intent extras.
                UserInfo.setmUserNick(userMineBO.getNickname());
                UserInfo.setClockSwitch(userMineBO.getIsAutoSwitch());
                UserInfo.setIntervalSeconds(userMineBO.getIntervalSeconds());
                UserInfo.putReconnectSet(userMineBO.getIsReconnect());
                if (init) {
                    init = false;
                    UserInfo.putReconnectSet(userMineBO.getIsReconnect());
                    UserInfo.setIntervalSeconds(userMineBO.getIntervalSeconds());
                    UserInfo.setClockSwitch(userMineBO.getIsAutoSwitch());
                }
                // Keeps the account details for the customer-service tap; before the first summary
                // reply these fields are null.
                customParam.phone = userMineBO.getPhone();
                customParam.accountType = userMineBO.getAccountType();
                customParam.userName = userMineBO.getUsername();
                break;
            case EventKey.KEY_USER_MINE_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_VERSION_CODE_INFO_CHECK:   //自定义版本更新接口回调
                VersionCodeBO codeBO = (VersionCodeBO) event.getData();
                // Only a flag of 0 gets a snackbar here. Debug builds add the user uuid and
                // version code on extra lines and break early, so the plain message is not shown
                // as well.
                int flag = UpdateUtil.doVersionCode(codeBO, getActivity(), true);
                if (flag == 0) {
                    if (CakeUtil.isDebugVersion(getActivity())) {
                        CakeUtil.SnackBarPrompt(m_container, "当前是最新版本\n" + UserInfo.getUserUuid() + "\n" + CakeUtil.getVersionCode(getActivity()), Snackbar.LENGTH_SHORT);
                        break;
                    }
                    CakeUtil.SnackBarPrompt(m_container, "当前是最新版本", Snackbar.LENGTH_SHORT);
                }
                break;
            case EventKey.KEY_VERSION_CODE_INFO_FAILURE:   //自定义版本更新接口回调
                CakeUtil.SnackBarPrompt(m_container, "获取版本信息失败", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.MINE_BANNER:   //自定义Banner接口回调
                MineBannerBO mineBannerBO = (MineBannerBO) event.getData();
                // A null banner hides the whole banner container and leaves mBannerJumpUrl as it
                // was.
                if (mineBannerBO == null) {
                    mBannerLLayout.setVisibility(View.GONE);
                    break;
                }
                mBannerLLayout.setVisibility(View.VISIBLE);
                // The stored banner and the local banner.png are reused when the file exists and
                // the stored versionCode is at least the incoming one; otherwise the image is
                // fetched again. E.g. stored 4 with incoming 5 takes the else branch, while stored
                // 5 with incoming 5 loads the local file.
                MineBannerBO bo = UserInfo.getMineBanner();
                String file = PathUtils.getLocalPhotoPath(getActivity());
                file += "banner.png";
                if (MyFileUtils.isFileExist(file)
                        && bo != null
                        && bo.getVersionCode() >= mineBannerBO.getVersionCode()) {
                    Log.i("glide", "file=" + file);
                    // Both listener methods return false, so Glide still does its normal handling
                    // and puts the loaded image, or the failure result, on mImgBanner.
                    Glide.with(getActivity()).load(file).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            Log.i("glide", e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    }).into(mImgBanner);
                    // The link comes from the stored banner, so it matches the image shown from
                    // the local file.
                    mBannerJumpUrl = bo.getJumpLink();
                } else {
                    // Deletes the old banner.png and clears the loader's disk cache, then saves
                    // the image from the new URL under the same file name that the cached branch
                    // above looks for.
                    GlideImageLoader imageLoader = new GlideImageLoader(getActivity());
                    if (MyFileUtils.isFileExist(file)) {
                        MyFileUtils.deleteFile(file);
                    }
                    imageLoader.cleanDiskCache();
                    imageLoader.saveImgToLocal(getActivity(), mineBannerBO.getFileUrl(), "banner.png");
                    // The view loads the network image directly rather than waiting for the local
                    // save; if that load fails, Glide shows the drawable passed to error.
                    Glide.with(getActivity()).
                            load(Uri.parse(mineBannerBO.getFileUrl()))
                            .error(R.drawable.cc).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            Log.i("glide", e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    }).into(mImgBanner);
                    Log.i("glide", "fileUrl=" + mineBannerBO.getFileUrl());
                    mBannerJumpUrl = mineBannerBO.getJumpLink();
                    // The new banner is stored only in this branch, so its versionCode becomes the
                    // one compared against the next reply.
                    UserInfo.putMineBanner(mineBannerBO);
                }
                // FIT_XY stretches the image to the view's bounds in both branches, ignoring its
                // aspect ratio.
                mImgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case EventKey.MINE_BANNER_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_USER_LOGOUT:   //自定义登出接口回调
                CakeUtil.SnackBarPrompt(m_container, "用户登出成功", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_USER_LOGOUT_FAILURE:   //自定义登出接口回调
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.USER_RECONNECT_SET:    //设置断网重连回调
                // On success, the current switch position is stored, so UserInfo changes only
                // after the server accepts the change.
                UserInfo.putReconnectSet(mSwReconnect.isChecked() ? ReconnectSetEnum.RECONNECT_ON.getId() : ReconnectSetEnum.RECONNECT_OFF.getId());
                mSwReconnect.isChecked();
                break;
            case EventKey.USER_RECONNECT_SET_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                // On failure, the switch goes back to the last stored value, which the success
                // case keeps in step with the server.
                mSwReconnect.setChecked(UserInfo.getReconnectSet().equals(ReconnectSetEnum.RECONNECT_ON.getId()));
                break;
        }
    }

    /**
     * Sends the user-summary and banner requests without touching any view; the screen changes
     * only when the matching events reach onEventMessage.
     */
    public void refreshMine() {
        Cmd2Sev.userMine();
        Cmd2Sev.mineBanner();
    }

    private void updateUserMine(String phone, int mineAmount, float mineRecord) {
        tvMinePhone.setText(phone);
        // Spending under 1e-6 in magnitude counts as none, and only the order count is shown. E.g.
        // 3 and 0.0 give the short line, while 3 and 12.5 give the long one ending in 12.50. %.2f
        // follows the default locale, so the decimal separator can vary.
        String sMineRecord = Math.abs(mineRecord) < 1e-06F ?
                String.format("当前订购 %d个", mineAmount) :
                String.format("当前订购 %d个 · 消费总额 %.2f元", mineAmount, mineRecord);
        tvMineAmount.setText(sMineRecord);
    }

    /**
     * Holds details copied from the last summary reply for the customer-service tap; its fields
     * are written only in onEventMessage.
     */
    class CustomParam implements Serializable {
        Integer accountType;
        String phone;
        String userName;
    }

    private CustomParam customParam = new CustomParam();

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; any id without a case is ignored.
        switch (v.getId()) {
            case R.id.mine_tv_logout:
                userLogout();
                break;
            case R.id.mine_ll_user_agree:
                UserAgreeDialog mDialog = new UserAgreeDialog(getActivity());
                mDialog.show();
                break;
            case R.id.mine_ll_buy_record:
            case R.id.mine_tv_record:
                startActivity(new Intent(getActivity(), BuyRecordActivity.class));
                break;
            case R.id.mine_ll_sub_account_set:
                startActivity(new Intent(getActivity(), SubAccountsActivity.class));
                break;
            case R.id.mine_ll_sub_account_record:
                startActivity(new Intent(getActivity(), SubConnectActivity.class));
                break;
            case R.id.mine_ll_custom: {
                // Reads a file through a shell command and trims the output. On an exact match
                // with the fixed value, the support page opens in an outside browser with the
                // phone, account type and encoded user name in the query. Otherwise
                // BrowserActivity receives the same values as extras.
                String result = CmdUtil.execCmd("cat /system/bin/target_board").trim();
                if (result.equals("sdm845_90")){
                    openBrowser(getActivity(), "https://support.example/hippoIpSpiritWebServ!chatwin?phone=" + Uri.encode(customParam.phone) + "&accountType=" + customParam.accountType + "&userName=" + Uri.encode(customParam.userName));
                } else{
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("phone", customParam.phone);
                    intent.putExtra("accountType", customParam.accountType);
                    // A null user name is sent as an empty string; phone and account type can
                    // still be null before the first summary reply.
                    intent.putExtra("userName", customParam.userName != null ? customParam.userName : "");
                    startActivity(intent);
                }
                break;
            }
            case R.id.mine_ll_check_version:
                requestVersionCode();
                break;
            case R.id.mine_ll_help:
                openBrowser(getActivity(), "https://help.example/help/help.html");
                break;
            case R.id.mine_tv_arrow_set:
            case R.id.mine_ll_reconnect_set: {
                // Passes the stored reconnect flag, interval and auto-switch flag, so the settings
                // screen opens with the values last held in UserInfo.
                Intent intent = new Intent(getActivity(), ReConnectSetActivity.class);
                intent.putExtra("set_is_reconnect", UserInfo.getReconnectSet());
                intent.putExtra("set_interval_seconds", UserInfo.getIntervalSeconds());
                intent.putExtra("set_is_clock_switch", UserInfo.getClockSwitch());
                startActivity(intent);
                break;
            }
            case R.id.mine_sw_reconnect:
                // isChecked already reflects the tap. Turning the switch on shows
                // ConnectResetAlarmDialog instead of sending at once. Turning it off sends
                // RECONNECT_OFF straight away, since isChecked is always false in the else branch;
                // the reply then stores or reverts the switch.
                if (mSwReconnect.isChecked()) {
                    ConnectResetAlarmDialog resetAlarmDialog = new ConnectResetAlarmDialog(getActivity(),
                            mSwReconnect.isChecked());
                    resetAlarmDialog.show();
                } else {
                    boolean isChecked = mSwReconnect.isChecked();
                    ReconnectSetEnum is_reconnect = isChecked ? ReconnectSetEnum.RECONNECT_ON :
                            ReconnectSetEnum.RECONNECT_OFF;
                    Cmd2Sev.reconnectSet(is_reconnect.getId());
                }
                break;

            case R.id.mine_black_list_set:
                FennoroBus.INSTANCE.blackConfig(getActivity());
                break;

            case R.id.mine_img_banner:
                // With no jump link known, a banner tap shows an error snackbar and opens nothing.
                if ("".equals(mBannerJumpUrl)) {
                    CakeUtil.SnackBarPrompt(m_container, "跳转地址获取失败", Snackbar.LENGTH_SHORT);
                    break;
                }
                openBrowser(getActivity(), mBannerJumpUrl);
                break;
        }
    }

    private void qiYuCustom() {
        FoundationUtil.qiYuCustom(getActivity());
    }

    private void userLogout() {
        Cmd2Sev.userLogOut();
    }

    /**
     * Opens the URL through a chooser only when some activity resolves ACTION_VIEW for it. When
     * none does, e.g. for a malformed link or with no browser installed, a snackbar is shown
     * instead of startActivity throwing ActivityNotFoundException.
     */
    private void openBrowser(Context context, String strUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri url = Uri.parse(strUrl);
        intent.setData(url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            LogUtil.d("suyan = "+intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            //无应用响应
            CakeUtil.SnackBarPrompt(m_container, "链接错误或无浏览器", Snackbar.LENGTH_SHORT);
        }
    }

    private void openUrlWithoutChooser(String strUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(strUrl));
        startActivity(intent);
    }

    /**
     * Sends the installed version code and the type derived from it, tagged with
     * KEY_VERSION_CODE_INFO_CHECK, the same key the version case in onEventMessage switches on.
     */
    private void requestVersionCode() {
        Integer versionCode = UpdateUtil.getVersionCode(getActivity());
        int versionType = UpdateUtil.getVersionType(versionCode);
        Cmd2Sev.versionUpdate(versionType, versionCode, EventKey.KEY_VERSION_CODE_INFO_CHECK);
    }

    private String getAsVersionName() {
        // The version text is the build's, not read from the package info.
        return BuildConfig.VERSION_NAME;
    }
}
