/*
 * Hosts the main board, with a bottom radio group that switches between four fragments. All four
 * fragments are added once to one container and are then shown or hidden, never rebuilt. EventBus
 * events drive the rest: turning the VPN on (with the system's consent step), logging out,
 * switching tabs, refreshing user data and replacing the cached splash image when its version
 * rises. A background thread logs the app's received bytes every ten seconds until onDestroy
 * interrupts it. In onCreate, view binding and initFragment must run before the first
 * onCheckedChanged call, because that call hides and shows the fragments.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.AccountTypeEnum;
import com.fennoro.cake.second.biz.model.enums.IpModeTagEnum;
import com.fennoro.cake.second.biz.model.unit.IpTurnOnBO;
import com.fennoro.cake.second.biz.model.unit.ScreenBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.fragment.BuyBoardFragment;
import com.fennoro.cake.second.biz.ui.fragment.HippoCoinFragment;
import com.fennoro.cake.second.biz.ui.fragment.IpFragment;
import com.fennoro.cake.second.biz.ui.fragment.MineFragment;
import com.fennoro.cake.second.common.image.GlideImageLoader;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.IpTurnOnUtils;
import com.fennoro.cake.service.V2RayServiceManager;
import com.fennoro.cake.util.MyFileUtils;
import com.fennoro.cake.util.PathUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBoardActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The radio group and its four buttons are filled in by MainBoardActivity_ViewBinding during
     * ButterKnife.bind, so they are null before that call.
     */
    protected RadioGroup m_radioGroup;

    protected RadioButton m_btnIp;
    protected RadioButton m_btnBuy;
    protected RadioButton m_btnHippoCoin;
    protected RadioButton m_btnMine;

    /**
     * Anchor view for the Snackbar shown when a SCREEN_PAGE_FAILURE event arrives.
     */
    protected ConstraintLayout m_container;

    /**
     * Request code for the system VPN consent screen; onActivityResult compares it against the
     * incoming code after auto-unboxing.
     */
    private Integer REQUEST_CODE_VPN_PREPARE = 0;
    /**
     * Created during construction on the main thread, so it uses the main looper; its only job is
     * to turn a delayed HANDLE_TURN_CANCEL message into a KEY_IP_TURN_CANCEL event with empty
     * data.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == EventKey.HANDLE_TURN_CANCEL) {
                EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_IP_TURN_CANCEL, ""));
            }
        }
    };

    /**
     * Started at the end of onCreate and interrupted in onDestroy, which is what stops its endless
     * loop.
     */
    private Thread rxSamplerThread;
    /**
     * These four are created only in initFragment; changeFragment and removeFragment use them
     * directly and need them to be non-null.
     */
    private Fragment m_ipFragment;
    private Fragment m_buyFragment;
    private Fragment m_hippoCoinFragment;
    private Fragment m_mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求无标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, or Android throws when the
        // request comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        // Fills the m_ view fields that initView, the listener setup and the tab logic below rely
        // on.
        ButterKnife.bind(this);

        permission();
        initCache();
        initView();

        // Must come before the onCheckedChanged call below, since changeFragment hides and shows
        // these fragment instances.
        initFragment();

        m_radioGroup.setOnCheckedChangeListener(this);
        // Setting a listener does not fire it, so the first tab is selected by calling the handler
        // directly, which checks the IP button and shows its fragment.
        this.onCheckedChanged(m_radioGroup, R.id.main_btn_ip);

        // Defaults a missing account type to the main account; the value is then read back and
        // parsed with Integer.valueOf.
        if(UserInfo.getAccountType() == null) {
            UserInfo.putAccountType(AccountTypeEnum.ACCOUNT_MAIN.getId());
        }

        // Sub accounts lose the buy and hippo coin tabs, leaving only the IP and mine tabs.
        if(AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
            m_btnBuy.setVisibility(View.GONE);
            m_btnHippoCoin.setVisibility(View.GONE);
        }

        Cmd2Sev.screenPage();
        rxSamplerThread = new Thread(new RxSampler(this));
        rxSamplerThread.start();


        // Replaces the main thread's StrictMode policy with one that permits all operations, so
        // disk or network work on this thread is no longer flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Keeps the checked button in step with the id when this is called directly from code
        // rather than by a tap. An unknown id checks nothing, and changeFragment then does nothing
        // with it either.
        switch (id) {
            case R.id.main_btn_ip:
                m_btnIp.setChecked(true);
                break;
            case R.id.main_btn_buy:
                m_btnBuy.setChecked(true);
                break;
            case R.id.main_btn_hippo_coin:
                m_btnHippoCoin.setChecked(true);
                break;
            case R.id.main_btn_mine:
                m_btnMine.setChecked(true);
                break;
        }
        changeFragment(id);
    }
    /**
     * Inner class, so it holds the activity; it also keeps the context passed in for the uid
     * lookup. The first pass records only a baseline, and each later pass logs the bytes received
     * since the previous pass. For example, samples of 1,000,000 and then 1,250,000 log rx=250000.
     */
    class RxSampler implements Runnable {
        private long lastTotalRxBytes = 0;
        private long lastTimeStamp = 0;
        private Context context;
        public RxSampler(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            while (true) {
                // A zero timestamp means no baseline has been taken yet.
                if (lastTimeStamp == 0) {
                    lastTimeStamp = System.currentTimeMillis();
                    lastTotalRxBytes = getTotalRxBytes();
                } else {
                    long nowTimeStamp = System.currentTimeMillis();
                    long nowTotalRxBytes = getTotalRxBytes();

                    Log.i("rx","rx="+(nowTotalRxBytes - lastTotalRxBytes));

                    lastTimeStamp = nowTimeStamp;
                    lastTotalRxBytes = nowTotalRxBytes;
                }
                try {
                    // If the interrupt arrives outside the sleep, the interrupted flag stays set,
                    // so the next sleep throws at once and the loop still ends.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // interrupted when the board is destroyed: sampling ends
                    return;
                }
            }
        }

        private long getTotalRxBytes() {
            // Counts bytes received under this app's uid. UNSUPPORTED is mapped to 0, so on such
            // devices every logged difference is 0.
            long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
            return rx == TrafficStats.UNSUPPORTED ? 0 : rx;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this interrupt the sampler would loop forever and keep the destroyed activity
        // reachable.
        rxSamplerThread.interrupt();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the VPN consent result is handled. On consent the V2Ray service starts. On refusal,
        // a cancel message is sent that mHandler turns into KEY_IP_TURN_CANCEL two seconds later.
        if (requestCode == REQUEST_CODE_VPN_PREPARE) {
            if (resultCode == RESULT_OK) {
                V2RayServiceManager.INSTANCE.startV2Ray(MainBoardActivity.this);
            } else {
                Message msg = new Message();
                msg.what =EventKey.HANDLE_TURN_CANCEL;
                mHandler.sendMessageDelayed(msg,2000);
            }
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel eventBusModel) {
        super.onEventMessage(eventBusModel);
        // Runs on the main thread because of ThreadMode.MAIN, so these branches can touch views
        // and fragments.
        switch (eventBusModel.getTag()) {
            case EventKey.KEY_IP_TURN_ON: {
                // The event data must be an IpTurnOnBO, or the cast throws ClassCastException.
                IpTurnOnBO turnOnBO = (IpTurnOnBO) eventBusModel.getData();
                startV2ray(turnOnBO);
                break;
            }
            case EventKey.SCREEN_PAGE_FAILURE: {
                CakeUtil.SnackBarPrompt(m_container, eventBusModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }
            // Logout path: open login, drop the fragments, blank the stored token, then finish
            // this board.
            case 11024: {
                startActivity(new Intent(this, LoginActivity.class));
                removeFragment();
                CakeUtil.putCache(CakeKey.CACHE_USER_TOKEN, "");
                finish();
                break;
            }
            case EventKey.KEY_MAIN_BOARD_PAGE: {
                // The data must be the numeric view id of one of the four tabs; non-numeric text
                // throws NumberFormatException.
                this.onCheckedChanged(m_radioGroup, Integer.parseInt(eventBusModel.getData().toString()));
                break;
            }
            case EventKey.FRESH_MINE:{
                sendMyOne(this);
                break;
            }
            case EventKey.FRESH_MINE_WITH_UPLOAD:{
                sendMyOne_upload(this);
                break;
            }
            case EventKey.SCREEN_PAGE:{
                ScreenBO bo = (ScreenBO)eventBusModel.getData();
                // A null payload removes the local splash image. Otherwise the image is refreshed
                // only when the version rises: stored 3 and incoming 4 causes a delete, cache
                // clear and download; incoming 3 does nothing.
                if(bo == null){
                    //删除图片
                    MyFileUtils.deleteFile(PathUtils.getLocalPhotoPath(this),"flush.png");
                }else {
                    if(UserInfo.getScreenVersionCode()<bo.getVersionCode()){
                        UserInfo.putScreenVersionCode(bo.getVersionCode());
                        //删除图片并重新下载图片
                        MyFileUtils.deleteFile(PathUtils.getLocalPhotoPath(this),"flush.png");
                        GlideImageLoader glideImageLoader = new GlideImageLoader(this);
                        glideImageLoader.cleanDiskCache();
                        glideImageLoader.saveImgToLocal(this,bo.getFileUrl(),"flush.png");
                    }
                }
                break;
            }
        }
    }
    /**
     * The turn-on parameters are stored first. VpnService.prepare returns null when consent
     * already exists, and the service then starts here; otherwise the consent screen opens and
     * onActivityResult finishes the job. Any exception is shown in a dialog with its message.
     */
    private void startV2ray(IpTurnOnBO turnOnBO) {
        try {
            IpTurnOnUtils.setParam(turnOnBO);
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE_VPN_PREPARE);
            } else {
                V2RayServiceManager.INSTANCE.startV2Ray(this);
            }
        } catch (Exception e) {
            CakeUtil.textDialog(this, e.getMessage());
        }
    }

    /**
     * setCompoundDrawables uses the bounds set on each drawable, so every tab icon is drawn at 60
     * by 60 pixels whatever the drawable's own size.
     */
    private void initView() {
        Drawable drawable_ip = getResources().getDrawable(R.drawable.main_radio_ip);
        Integer dsize = 60;
        drawable_ip.setBounds(0, 0, dsize, dsize);
        m_btnIp.setCompoundDrawables(null, drawable_ip, null, null);

        Drawable drawable_buy = getResources().getDrawable(R.drawable.main_radio_buy);
        drawable_buy.setBounds(0, 0, dsize, dsize);
        m_btnBuy.setCompoundDrawables(null, drawable_buy, null, null);

        Drawable drawable_hippo_coin = getResources().getDrawable(R.drawable.main_radio_hippo_coin);
        drawable_hippo_coin.setBounds(0, 0, dsize, dsize);
        m_btnHippoCoin.setCompoundDrawables(null, drawable_hippo_coin, null, null);

        Drawable drawable_my = getResources().getDrawable(R.drawable.main_radio_mine);
        drawable_my.setBounds(0, 0, dsize, dsize);
        m_btnMine.setCompoundDrawables(null, drawable_my, null, null);
    }

    /**
     * All four fragments share one container and are added in a single transaction, so switching
     * tabs only changes visibility and each fragment keeps its state.
     */
    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        m_ipFragment = new IpFragment();
        m_buyFragment = new BuyBoardFragment();
        m_mineFragment = new MineFragment();
        m_hippoCoinFragment = new HippoCoinFragment();
        transaction.add(R.id.main_fragment, m_ipFragment).add(R.id.main_fragment, m_buyFragment)
                .add(R.id.main_fragment, m_mineFragment).add(R.id.main_fragment, m_hippoCoinFragment);
        transaction.commit();
    }

    /**
     * Used only on logout, just before the activity finishes.
     */
    private void removeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(m_ipFragment).remove(m_buyFragment)
                .remove(m_mineFragment).remove(m_hippoCoinFragment);
        transaction.commit();
    }

    /**
     * Shows the selected fragment and hides the other three. The buy tab also posts
     * EVENT_UPDATE_PACKET with 0. The mine tab then calls refreshMine, a cast that holds because
     * initFragment creates a MineFragment.
     */
    private void changeFragment(Integer id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (id) {
            case R.id.main_btn_ip:
                transaction.hide(m_buyFragment).hide(m_mineFragment)
                        .hide(m_hippoCoinFragment).show(m_ipFragment).commit();
                break;
            case R.id.main_btn_buy:
                transaction.hide(m_ipFragment).hide(m_mineFragment)
                        .hide(m_hippoCoinFragment).show(m_buyFragment).commit();
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_UPDATE_PACKET, 0));
                break;
            case R.id.main_btn_hippo_coin:
                transaction.hide(m_ipFragment).hide(m_buyFragment)
                        .hide(m_mineFragment).show(m_hippoCoinFragment).commit();
                break;
            case R.id.main_btn_mine:
                transaction.hide(m_ipFragment).hide(m_buyFragment)
                        .hide(m_hippoCoinFragment).show(m_mineFragment).commit();
                ((MineFragment) m_mineFragment).refreshMine();//选择时刷新
                break;
        }
    }
    /**
     * The context argument is not used here; only the upload variant passes it on.
     */
    private void sendMyOne(Context context){
        Cmd2Sev.userMine();
    }
    private void sendMyOne_upload(Context context){
        Cmd2Sev.userMine_upload(context);
    }

    /**
     * Seeds each of the four mode-tag keys with the ALL and DIAL tag values joined by a comma. A
     * key is written only when it is absent, so values already stored are kept.
     */
    private void initCache() {
        ACache aCache = AngApplication.Companion.getACache();

        if (aCache.getAsString(CakeKey.IP_TURN_TAG) == null) {
            aCache.put(CakeKey.IP_TURN_TAG, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + "," + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
        }
        if (aCache.getAsString(CakeKey.IP_TURN_TAG_FLOW) == null) {
            aCache.put(CakeKey.IP_TURN_TAG_FLOW, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + "," + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
        }
        if (aCache.getAsString(CakeKey.SUB_IP_TURN_TAG) == null) {
            aCache.put(CakeKey.SUB_IP_TURN_TAG, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + "," + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
        }
        if (aCache.getAsString(CakeKey.SUB_IP_TURN_TAG_FLOW) == null) {
            aCache.put(CakeKey.SUB_IP_TURN_TAG_FLOW, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + "," + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
        }
    }

    private void permission() {
    }
}
