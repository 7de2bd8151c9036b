/*
 * Drives the proxy switch screen: a toggle button asks for a proxy connection or a disconnect, and
 * the screen then follows the state reports that come back. Results arrive three ways: EventBus
 * events handled in onEventMessage (account info, success and failure replies), broadcasts handled
 * by an anonymous receiver and MyReceiver (connection state, current area, countdown), and delayed
 * messages on mHandler (account refresh, heartbeat, public IP lookup, delayed turn-off). Those
 * paths share the isRunning and mButtonTurn flags and the cached userMine. onCreateView must run
 * first, because it registers every listener and schedules the first heartbeat and account
 * refresh; onDestroyView removes them.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.AccountTypeEnum;
import com.fennoro.cake.second.biz.model.enums.AutoRenewEnum;
import com.fennoro.cake.second.biz.model.enums.IpModeTagEnum;
import com.fennoro.cake.second.biz.model.enums.IpSwitchEnum;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ShareIpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.IpTurnOnBO;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.sev.Bus2Sev;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.AreaSelectActivity;
import com.fennoro.cake.second.biz.ui.AreaSelectSeniorActivity;
import com.fennoro.cake.second.biz.ui.AreaSelectSubActivity;
import com.fennoro.cake.second.biz.ui.ReConnectSetActivity;
import com.fennoro.cake.second.biz.ui.dialog.IpModeTurnDialog;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.ResUtil;
import com.fennoro.cake.second.common.utils.TestUtil;
import com.fennoro.cake.util.MessageUtil;
import com.fennoro.cake.util.NetSpeedUtil;

import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.fennoro.cake.second.biz.model.enums.IpSwitchEnum.IP_SWITCH_CONNECT;
import static com.fennoro.cake.second.biz.model.enums.IpSwitchEnum.IP_SWITCH_CONNECT_INIT;
import static com.fennoro.cake.second.biz.model.enums.IpSwitchEnum.IP_SWITCH_DISCONNECT;
import static com.fennoro.cake.second.biz.model.enums.IpSwitchEnum.IP_SWITCH_OFF;
import static com.fennoro.cake.second.biz.model.enums.IpSwitchEnum.IP_SWITCH_ON;

public class IpFragment extends Fragment implements View.OnClickListener {
    private BroadcastReceiver broadcastReceiver;
    /**
     * Debounce flag for the toggle button: onClick clears it, and only a connected broadcast (key
     * 31) or a turn-on failure, turn-off, cancel or error event sets it back, so a second tap
     * before one of those arrives only shows the "too fast" prompt.
     */
    private boolean mButtonTurn = true;

    private Integer REQUEST_CODE_VPN_PREPARE = 0;
    private String guid = "";
    /**
     * Mirrors the proxy state as the broadcasts report it; it is set true by keys 31 and 11 and
     * false by keys 32, 41 and 12, and it decides whether the button turns on or disconnects.
     */
    private boolean isRunning = false;

    //缓存值
    private String cacheIpTurnTag;
    private String cacheUserCity;
    //用户信息
    private UserMineBO userMine = null;

    //界面组件
    protected AppCompatButton btnIpTurn;
    protected Spinner m_spShareIpType;
    protected ImageView mImgNetTableStatus;
    protected TextView tvIpTableIp;                 //IP地址
    protected TextView m_tvTableArea;
    protected TextView m_tvTableStatus;
    protected TextView m_tvCountdown;
    protected LinearLayout m_llContainer;           //主容器

    protected TextView tvIpType;
    protected TextView tvArea;
    protected TextView tvExpire;
    protected TextView tvUseStatistics;
    protected TextView tvIpArea;
    protected TextView tvRenew;
    protected TextView tvAreaTitle;
    protected TextView tvIpMode;
    protected TextView tvIpRing;

    protected RelativeLayout rlLayoutExpire;
    protected RelativeLayout rlAreaSelect;
    protected RelativeLayout m_rlPurchaseItem;

    protected TwinklingRefreshLayout refreshLayout;
    private MyReceiver myReceiver;
    protected TextView m_tvIpModeSet;     //自动切换设置

    /**
     * MAX_RECONNECT is copied into reconnect on each turn-on tap, and reconnectFlag is cleared at
     * the same time.
     */
    final int delay = 1000;
    final Integer MAX_RECONNECT = 2;
    private Integer reconnect = REQUEST_CODE_VPN_PREPARE;
    private boolean reconnectFlag = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage, including the UI update for a looked-up IP, runs there rather than on the
     * worker thread that sends the result.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EventKey.HANDLE_MINE_MESSAGE:    //获取用户信息
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.FRESH_MINE, 0));
                    break;

                case EventKey.HANDLE_MINE_MESSAGE_WITH_UPLOAD:
                    // Besides the account refresh, this starts a worker thread that looks up the
                    // public exit IP, because a network call cannot run on the handler's thread.
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.FRESH_MINE_WITH_UPLOAD, 0));

                    //后台线程查询出口公网IP，最多尝试5次
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String ip = "0.0.0.0";
                            // Up to five rounds, with a one-second sleep after each miss,
                            // including the last one; if every round misses, roughly five seconds
                            // of sleep plus request time pass before the last result is posted,
                            // whatever it is.
                            for(int i= 0;i<5;i++) {
                                ip = getPublicIp();
                                Log.i("cakeLog", "[" + i + "]" + ip);
                                if (!"0.0.0.0".equals(ip)) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            Message message = new Message();
                            message.what = EventKey.HANDLE_PUBLIC_IP_RECEIVE_SET;
                            message.obj = ip;
                            // The result goes back through mHandler so that the TextView is
                            // written on the handler's thread instead of this worker thread.
                            mHandler.sendMessage(message);
                        }
                    }).start();

                    break;
                case EventKey.HANDLE_PUBLIC_IP_RECEIVE_SET:
                    tvIpTableIp.setText(msg.obj.toString());
                    break;
                case EventKey.HANDLE_TURN_OFF:
                    // Reached one second after a connection-failed broadcast (key 41); the false
                    // argument differs from the cancel path, which calls ipTurnOff(true).
                    Cmd2Sev.ipTurnOff(false);
                    break;

                case EventKey.HANDLE_HEART_BEAT_MESSAGE:

                    // The server UUID is the value stored by setUuid when a KEY_IP_TURN_ON event
                    // arrives; getEmptyString wraps the cache read in case nothing has been stored
                    // yet.
                    String connIpUUID = CakeUtil.getEmptyString(CakeUtil.getCacheString(CakeKey.CACHE_SERVER_UUID));

                    // Reports 1 while isRunning is true and 0 otherwise; within this class the
                    // message is only scheduled from onCreateView, so it fires once per view
                    // unless something else sends it.
                    Cmd2Sev.heartBeat(isRunning?1:0,connIpUUID,getActivity());
                    break;
            }
        }
    };

    /**
     * Registers MyReceiver for the countdown broadcasts; onDestroyView unregisters it.
     */
    private void createReceive(Context context) {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyReceiver.ACTION);      //添加接收广播
        filter.addAction(MessageUtil.ACTION_ACTIVITY_SURFACE);
        MessageUtil.INSTANCE.register(context, myReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ip_fragment, container, false);
        ButterKnife.bind(this, view);
        // EventBus and the state receiver are registered before askRunning is called below, so any
        // reply it triggers can reach them.
        EventBus.getDefault().register(this);
        registerBroadCast();

        // Sets the idle look: normal ring, switch-style button (tag 0) and "未连接".
        initButtonDraw(R.drawable.icon_shift);
        initTextViewDraw();
        tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring_normal);

        m_tvTableStatus.setText("未连接");
        // initView runs before initShareIpType, so the type label is first read from the spinner's
        // default position.
        initView();

        initShareIpType();
        btnIpTurn.setOnClickListener(this);
        tvIpArea.setOnClickListener(this);
        tvRenew.setOnClickListener(this);
        rlAreaSelect.setOnClickListener(this);
        m_tvIpModeSet.setOnClickListener(this);

        //IP类型选择监听
        m_spShareIpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected view is cast to TextView and then hidden; the chosen text is shown
                // through tvIpType instead.
                TextView pv = (TextView) view;
                pv.setTextColor(Color.WHITE);
                pv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                pv.setVisibility(View.GONE);

                setArea();
                tvIpType.setText(pv.getText());

                // The selection is cached at once so initShareIpType can restore the same position
                // the next time the view is created.
                setShareIpType(position);

                if(userMine != null) {
                    setProxyNum();

                    // Flow-billed share IPs use the Big deadline; the other types use the normal
                    // deadline.
                    Date deadline = isShareIpFlow()?userMine.getDeadlineTimeBig():userMine.getDeadlineTime();
                    if (deadline == null) {
                        tvExpire.setText("");
                    } else {
                        tvExpire.setText(String.format("IP到期时间:" + "\t%s", CakeUtil.formatDateTime(deadline)));
                    }
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //设置切换模式监听
        tvIpMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showBottomSheetDialog();

            }
        });

        // Starts with the status icon red and hidden, since nothing is running yet.
        setIpNetStatus(false, false);

        FennoroBus.INSTANCE.askRunning(getActivity());
        // Heartbeat after two seconds and account refresh after three seconds, both through
        // mHandler, so both are dropped if the view is destroyed first.
        sendMsgHeartBeat(2000);


        sendMsgMine(3000);

        // Posting SEND_EXCEPTION with "o" makes onEventMessage upload any stored exception records
        // with ",o" appended and then clear the store.
        EventBus.getDefault().post(new EventBusModel<>(EventKey.SEND_EXCEPTION, "o"));

        // Sub accounts cannot renew, so the renew button is hidden and the SUB_ cache keys are
        // chosen.
        if(AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
            tvRenew.setVisibility(View.GONE);
            cacheIpTurnTag = CakeKey.SUB_IP_TURN_TAG;
            cacheUserCity = CakeKey.SUB_CACHE_USER_CITY;
        } else {
            cacheIpTurnTag = CakeKey.IP_TURN_TAG;
            cacheUserCity = CakeKey.CACHE_USER_CITY;
        }
        initRefreshLayout();
        createReceive(getActivity());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    RotateAnimation rotateAnimation;

    /**
     * Pull-to-refresh asks the server for account info; the refresh animation is only stopped when
     * the KEY_USER_MINE event arrives and calls finishRefreshing.
     */
    private void initRefreshLayout() {
        ProgressLayout header = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Cmd2Sev.userMine();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more has nothing to load, so it is finished at once.
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_ip_turn:
                // A tap while mButtonTurn is false is rejected with a prompt and changes nothing.
                if(!mButtonTurn) {
                    CakeUtil.SnackBarPrompt(m_llContainer,"您按得太快了",Snackbar.LENGTH_SHORT);
                    return;
                }
                mButtonTurn = false;
                m_tvCountdown.setText("");

                //刷新
                sendMsgMine(0);
                // isRunning picks the direction: false starts a turn-on in the IP_SWITCH_ON
                // spinning state, true starts a disconnect in the IP_SWITCH_DISCONNECT spinning
                // state.
                if (!isRunning) {
                    Log.i("cakeLog", "" + UserInfo.getReConnectTimes());
                    switchStatus(IP_SWITCH_ON);
                    beginTurnOn();
                    reconnect = MAX_RECONNECT;
                    reconnectFlag = false;
                } else {
                    //断开
                    switchStatus(IP_SWITCH_DISCONNECT);
                    closeTurnOff();
                }
                break;

            case R.id.ip_rl_area_select:
            case R.id.ip_area_arrow:
                // Area taps within 2000 ms of the last accepted tap are rejected.
                if (CakeUtil.isFastDoubleClick(2000L)) {
                    CakeUtil.SnackBarPrompt(m_llContainer,"您按得太快了",Snackbar.LENGTH_SHORT);
                    return;
                }

                // Share IP accounts go to a sub-account or main-account area list, both told
                // whether the selected type is flow-billed; other IP types go to the senior area
                // list, which gets no extra.
                if (IpTypeEnum.IP_SHARE.getId().equals(UserInfo.getIpType())) {
                    if (AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
                        intent = new Intent(getActivity(), AreaSelectSubActivity.class);
                        intent.putExtra("area_share_ip_type",
                                isShareIpFlow() ? ShareIpTypeEnum.SHARE_IP_FLOW.getId() : ShareIpTypeEnum.SHARE_IP_NORMAL.getId());
                        startActivityForResult(intent, CakeConstant.RESULT_CODE_AREA);

                    } else {
                        intent = new Intent(getActivity(), AreaSelectActivity.class);
                        IpModeTagEnum.getValueByName(m_spShareIpType.getSelectedItem().toString());
                        intent.putExtra("area_share_ip_type",
                                isShareIpFlow() ? ShareIpTypeEnum.SHARE_IP_FLOW.getId() : ShareIpTypeEnum.SHARE_IP_NORMAL.getId());
                        startActivityForResult(intent, CakeConstant.RESULT_CODE_AREA);
                    }
                } else {
                    intent = new Intent(getActivity(), AreaSelectSeniorActivity.class);
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_AREA);
                }
                break;

            case R.id.ip_tv_renew: //购买
                EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_MAIN_BOARD_PAGE, R.id.main_btn_buy));
                break;

            case R.id.tv_ip_mode_set: //自动切换设置
                intent = new Intent(getActivity(), ReConnectSetActivity.class);

                // Passes the reconnect settings currently held in UserInfo; startActivity is used,
                // so nothing comes back to onActivityResult from this screen.
                intent.putExtra("set_is_reconnect", UserInfo.getReconnectSet());
                intent.putExtra("set_interval_seconds", UserInfo.getIntervalSeconds());
                intent.putExtra("set_is_clock_switch", UserInfo.getClockSwitch());

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an area screen that returns RESULT_OK redraws the type and area labels; cancelling
        // leaves them unchanged.
        if (requestCode == CakeConstant.RESULT_CODE_AREA && resultCode == Activity.RESULT_OK) {
            initView();
        }
    }

    private void initView() {
        // Senior IP hides the purchase row and changes the titles; otherwise the type label
        // follows the spinner.
        if (UserInfo.isSeniorIp()) {
            tvIpType.setText("专属IP");
            m_rlPurchaseItem.setVisibility(View.GONE);
            tvAreaTitle.setText("专属IP选择");
        } else {
            tvIpType.setText(m_spShareIpType.getSelectedItem().toString());
            m_rlPurchaseItem.setVisibility(View.VISIBLE);
            tvAreaTitle.setText("地域选择");
        }
        setArea();
    }


    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageUtil.ACTION_ACTIVITY);
        // Maps the integer "key" extra of each state broadcast to screen changes; unknown keys,
        // and a missing key (read as 0), are ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int key = intent.getIntExtra("key", 0);
                String content = intent.getStringExtra("content");

                if(key == 104) {
                    m_tvTableArea.setText(content);

                } else if (key == 31) {
                    //已连接
                    isRunning = true;
                    // Connected: green or red comes from false here, so the icon is red but
                    // visible, and the button is unlocked; after 500 ms an account refresh and a
                    // public IP lookup start.
                    setIpNetStatus(false, isRunning);
                    switchStatus(IP_SWITCH_CONNECT);
                    Log.i("off","IP_SWITCH_CONNECT");
                    mButtonTurn = true;
                    Message msg = new Message();
                    msg.what = EventKey.HANDLE_MINE_MESSAGE_WITH_UPLOAD;
                    mHandler.sendMessageDelayed(msg,500);
                    Log.i("exception","send msg MINE_MESSAGE");
                } else if (key == 32) {
                    //连接中
                    isRunning = false;
                } else if (key == 41) {
                    //连接失败
                    if(isRunning) {
                        // The guard makes only the first failure report after a running state act;
                        // that one clears the IP, hides the icon and schedules HANDLE_TURN_OFF one
                        // second later.
                        isRunning = false;
                        tvIpTableIp.setText("0.0.0.0");
                        setIpNetStatus(true, isRunning);
                        mHandler.sendEmptyMessageDelayed(EventKey.HANDLE_TURN_OFF,1000);
                    }
                } else if (key == 11) {
                    // Marks the proxy running with a green visible icon and the connected look,
                    // without unlocking the button.
                    isRunning = true;
                    setIpNetStatus(true, isRunning);
                    switchStatus(IP_SWITCH_CONNECT_INIT);
                    String guid = CakeUtil.getEmptyString(AngApplication.Companion.getACache().getAsString(CakeKey.V2RAY_SETTING_GUID));

                    String ip = FennoroBus.INSTANCE.getV2rayParamIp(guid);

                    if (!CakeUtil.isEmptyString(ip)) {
                        tvIpTableIp.setText(ip.split(":")[0]);
                    }
                    // Asks for fresh account info now and, after 500 ms, again together with a
                    // public IP lookup, whose result replaces the address set above.
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.FRESH_MINE, 0));

                    Message msg = new Message();
                    msg.what = EventKey.HANDLE_MINE_MESSAGE_WITH_UPLOAD;
                    mHandler.sendMessageDelayed(msg,500);
                } else if (key == 12) {
                    // Stops the running state; the icon turns green but hidden because isRunning
                    // is now false.
                    isRunning = false;
                    setIpNetStatus(true, isRunning);
                } else if (key == 100) {
                    //网络状态变化
                    if ("0".equals(content)) {
                        // Only the icon colour follows the reported network state, "0" red and "1"
                        // green; visibility still follows isRunning, and any other content is
                        // ignored.
                        setIpNetStatus(false, isRunning);
                    } else if ("1".equals(content)) {
                        setIpNetStatus(true, isRunning);
                    }
                }
            }
        };
        MessageUtil.INSTANCE.register(getActivity(), broadcastReceiver, intentFilter);
    }

    /**
     * The caller's delay parameter hides the delay field here; the value is in milliseconds.
     */
    private void sendMsgHeartBeat(int delay) {
        Message message = new Message();
        message.what = EventKey.HANDLE_HEART_BEAT_MESSAGE;
        mHandler.sendMessageDelayed(message, delay);
    }

    private void sendMsgMine(int delay) {
        Message message = new Message();
        message.what = EventKey.HANDLE_MINE_MESSAGE;
        mHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Runs on the main thread, as set in the annotation, so every branch can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel msg) {
        switch (msg.getTag()) {
            case EventKey.KEY_USER_MINE:
                // The account info is kept in userMine so that later spinner changes can redraw
                // the quota and deadline without a new request.
                userMine = (UserMineBO) msg.getData();

                setIpType(userMine.getIpType());

                Integer countProxyNum = null;
                //显示ip总数
                if (AccountTypeEnum.ACCOUNT_MAIN.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {
                    // Main accounts use their own quota for the selected billing type.
                    countProxyNum = isShareIpFlow()?userMine.getProxyNumBig():userMine.getProxyNum();
                } else {
                    // Sub accounts get the smaller of the main and sub quota; with a main quota of
                    // 10 and a sub quota of 3, the value is 3.
                    countProxyNum = isShareIpFlow()?(userMine.getProxyNumBig()<userMine.getSubProxyNumBig()?userMine.getProxyNumBig():userMine.getSubProxyNumBig()):
                            (userMine.getProxyNum()<userMine.getSubProxyNum()?userMine.getProxyNum():userMine.getSubProxyNum());
                }

                // The deadline passed matches the billing type picked by isShareIpFlow, as in the
                // spinner listener.
                mineStatus(userMine.getDistributeNum(),countProxyNum,isShareIpFlow()?userMine.getDeadlineTimeBig():userMine.getDeadlineTime(),userMine.getIsAutoRenew());

                initView();
                setClockSwitch(userMine.getIsAutoSwitch(),userMine.getIntervalSeconds());
                refreshLayout.finishRefreshing();
                break;

            case EventKey.KEY_IP_TURN_ON_FAILURE:
                if (null != msg.getData()) {
                    // With no server message, the default message is posted one second later on
                    // the container view instead of being shown at once.
                    Snackbar.make(m_llContainer, msg.getData().toString(), Snackbar.LENGTH_SHORT).show();
                } else {
                    // shown a second later without holding up the main thread
                    m_llContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(m_llContainer, "切换IP失败了", Snackbar.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
                // Every failure branch returns to the idle look and unlocks the button so the user
                // can try again.
                switchStatus(IP_SWITCH_OFF);
                mButtonTurn = true;
                break;

            case EventKey.KEY_IP_TURN_OFF_FAILURE:
                CakeUtil.SnackBarPrompt(m_llContainer,msg.getData().toString(),Snackbar.LENGTH_SHORT);
                switchStatus(IP_SWITCH_OFF);
                mButtonTurn = true;
                break;

            case EventKey.KEY_IP_TURN_ON_NET_ERROR:
                CakeUtil.SnackBarPrompt(m_llContainer,"网络请求发生错误",Snackbar.LENGTH_SHORT);
                switchStatus(IP_SWITCH_OFF);
                mButtonTurn = true;
                break;

            case EventKey.KEY_IP_TURN_ON:
                // The UUID from the turn-on reply is cached so that the heartbeat can send it.
                setUuid(((IpTurnOnBO) msg.getData()).getUuid());
                break;
            case EventKey.KEY_IP_TURN_OFF_ERROR:
                TestUtil.exceptionMessage("关闭失败");
                switchStatus(IP_SWITCH_OFF);
                mButtonTurn = true;
                break;
            case EventKey.KEY_IP_TURN_CANCEL:
                // A cancel sends the turn-off request itself, resets the display and refreshes the
                // account now and again after a random 1000 to 3000 ms delay.
                Cmd2Sev.ipTurnOff(true);
                tvIpTableIp.setText("0.0.0.0");
                switchStatus(IP_SWITCH_OFF);
                mHandler.sendEmptyMessage(EventKey.HANDLE_MINE_MESSAGE);
                mHandler.sendEmptyMessageDelayed(EventKey.HANDLE_MINE_MESSAGE,CakeUtil.getRandom(1000,3000));
                mButtonTurn = true;
                break;
            case EventKey.KEY_IP_TURN_OFF:
                // A confirmed turn-off resets the display and schedules one account refresh after
                // a random delay.
                switchStatus(IP_SWITCH_OFF);
                Log.i("off","KEY_IP_TURN_OFF");
                mHandler.sendEmptyMessageDelayed(EventKey.HANDLE_MINE_MESSAGE,CakeUtil.getRandom(1000,3000));
                mButtonTurn = true;
                break;

            case EventKey.NOTICE_INFO:
                // The server text replaces the countdown line until the next reset or countdown
                // broadcast.
                m_tvCountdown.setText(msg.getData().toString());
                break;

            case EventKey.SEND_EXCEPTION:

                // Locks on the fragment while reading, uploading and clearing the stored records,
                // so two events handled here cannot upload the same records twice.
                synchronized (this) {
                    String exception = msg.getData().toString();
                    ACache aCache = AngApplication.Companion.getACache();
                    String[] exceptions = CakeUtil.str2ListUploadException(aCache.getAsString(CakeKey.EXCEPTION_UPLOAD_RECORD));
                    // Each stored record is uploaded with the new message after a comma: records
                    // "r1" and "r2" with "o" send "r1,o" and "r2,o".
                    if (exceptions != null) {
                        for (String record : exceptions) {
                            Cmd2Sev.exceptionUpload(record+","+exception);
                        }
                    }
                    // The store is emptied after the loop even when no records were parsed.
                    aCache.put(CakeKey.EXCEPTION_UPLOAD_RECORD, "");
                }
                break;

            case EventKey.KEY_IP_TURN_ON_CITY:
                Log.i("city","[get]: "+msg.getData().toString());
                m_tvTableArea.setText(msg.getData().toString());

                break;

            default:
                break;
        }
    }

    /**
     * Shows the first cached area and marks extras with "...", so ["A","B"] shows "A..." and a
     * missing or empty list shows "随机".
     */
    private void setArea() {
        String cacheAreas = isShareIpFlow()?CakeKey.CACHE_USER_CITY_FLOW:CakeKey.CACHE_USER_CITY;
        // Sub accounts always read their own key; main accounts choose the flow or normal key by
        // the billing type of the spinner.
        String[] array = CakeUtil.getCacheArray(AccountTypeEnum.ACCOUNT_SUB.getId().equals(Integer.valueOf(UserInfo.getAccountType())) ? CakeKey.SUB_CACHE_USER_CITY : cacheAreas);

        if(array == null|| array.length == 0) {
            tvArea.setText("随机");
        } else {
            String txt = array[0];

            if(array.length > 1) {
                txt += "...";
            }

            tvArea.setText(txt);
        }
    }

    /**
     * Exposes the state tracked from the broadcasts.
     */
    public boolean isRunning() {
        return isRunning;
    }

    //关闭代理
    private void closeTurnOff() {
        Log.i("logIpTurn", "ip代理断开");
        // The disconnect request goes through Bus2Sev; the screen only leaves the disconnecting
        // look when a later event or broadcast arrives.
        Bus2Sev.bus_ipTurnClose();
    }

    //打开代理
    private void beginTurnOn() {
        //区分包月 流量
        Bus2Sev.bus_ipTurnOn(isShareIpFlow());
    }

    //切换状态
    private void switchStatus(IpSwitchEnum status) {

        // Five visual states: ON and DISCONNECT spin the ring, OFF resets all connection text and
        // shows the type spinner again, and CONNECT and CONNECT_INIT both show "已连接" with the IP
        // and area visible, but only CONNECT stops the spin.
        if (status.getId().equals(IP_SWITCH_ON.getId())) {
            tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring);
            initButtonDraw(R.drawable.icon_cut);
            m_tvTableStatus.setText("切换中");
            // The type spinner is hidden while switching, and within this method only the OFF
            // state shows it again.
            m_spShareIpType.setVisibility(View.GONE);
            beginCircleRunning();
        } else if (status.getId().equals(IP_SWITCH_OFF.getId())) {
            tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring_normal);
            endCircleRunning();
            m_tvTableStatus.setText("未连接");
            initButtonDraw(R.drawable.icon_shift);
            m_tvCountdown.setText("");
            m_tvTableArea.setText("");
            tvIpTableIp.setText("0.0.0.0");
            setVisible(View.GONE);
            m_spShareIpType.setVisibility(View.VISIBLE);
        } else if (status.getId().equals(IP_SWITCH_CONNECT.getId())) {
            tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring_normal);
            endCircleRunning();
            initButtonDraw(R.drawable.icon_cut);
            m_tvTableStatus.setText("已连接");
            setVisible(View.VISIBLE);
        } else if (status.getId().equals(IP_SWITCH_DISCONNECT.getId())) {
            tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring);
            beginCircleRunning();
            initButtonDraw(R.drawable.icon_cut);
            m_tvTableStatus.setText("正在断开");

        } else if (status.getId().equals(IP_SWITCH_CONNECT_INIT.getId())) {
            tvIpRing.setBackgroundResource(R.drawable.ip_ll_ring_normal);
            initButtonDraw(R.drawable.icon_cut);
            setVisible(View.VISIBLE);
            m_tvTableStatus.setText("已连接");

        }
    }

    /**
     * Shows or hides the IP and area lines together.
     */
    private void setVisible(Integer visible) {
        tvIpTableIp.setVisibility(visible);
        m_tvTableArea.setVisibility(visible);
    }

    /**
     * Each call builds a new endless rotation about the ring's centre, one turn every 2000 ms at
     * linear speed, and stores it so endCircleRunning can cancel the latest one.
     */
    private void beginCircleRunning() {
        AnimationSet animationSet = new AnimationSet(true);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        tvIpRing.startAnimation(rotateAnimation);
    }

    private void endCircleRunning() {
        // The null check covers a stop before any spin has ever started.
        if (null != rotateAnimation) {
            rotateAnimation.cancel();
        }
    }

    /**
     * Only icon_cut gives the disconnect background with tag 1; every other value gives the switch
     * background with tag 0.
     */
    private void initButtonDraw(Integer value) {
        if (R.drawable.icon_cut == value) {
            btnIpTurn.setBackground(getResources().getDrawable(R.drawable.btn_dkbig));
            btnIpTurn.setTag(1);
        } else {
            btnIpTurn.setBackground(getResources().getDrawable(R.drawable.btn_qhbig));
            btnIpTurn.setTag(0);
        }
    }

    private void initTextViewDraw() {
        Drawable drawableRight = getResources().getDrawable(R.drawable.arrow_down_white);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // here they are 32 by 32 pixels.
        drawableRight.setBounds(0, 0, 32, 32);
        tvIpMode.setCompoundDrawables(null, null, drawableRight, null); //设置右图标
    }

    void showBottomSheetDialog() {
        FragmentActivity activity = getActivity();
        // Throws NullPointerException when the fragment is no longer attached to an activity.
        Objects.requireNonNull(activity);
        IpModeTurnDialog ipModeTurnDialog = new IpModeTurnDialog(activity);
        ipModeTurnDialog.show();
    }

    /**
     * Main accounts see the deadline and a renew label; sub accounts have both views hidden.
     */
    private void mineStatus(int distributeNum, int proxyNum, Date deadline,Integer isAutoRenew) {

        setProxyNum();

        if (AccountTypeEnum.ACCOUNT_MAIN.getId().equals(Integer.valueOf(UserInfo.getAccountType()))) {

            // A missing deadline or one not after the current time clears the expiry line; the
            // button then reads the auto-renew name when isAutoRenew is above 0, otherwise "购买".
            if (deadline == null || !deadline.after(new Date())) {
                tvExpire.setText("");
                if(isAutoRenew > 0) {
                    tvRenew.setText(AutoRenewEnum.getNameById(isAutoRenew));
                } else {
                    tvRenew.setText("购买");
                }
            } else {
                // A future deadline is shown, and the button reads the auto-renew name or "续费".
                tvExpire.setText(String.format("IP到期时间:" + "\t%s", CakeUtil.formatDateTime(deadline)));
                if(isAutoRenew > 0) {
                    tvRenew.setText(AutoRenewEnum.getNameById(isAutoRenew));
                } else {
                    tvRenew.setText("续费");
                }
            }


        } else {

            tvExpire.setVisibility(View.GONE);
            tvRenew.setVisibility(View.GONE);
        }
    }

    private void setUuid(String uuid) {
        // Read back by the heartbeat handler.
        AngApplication.Companion.getACache().put(CakeKey.CACHE_SERVER_UUID, uuid);
    }


    private void setShareIpType(Integer position) {
        // Stored as the string of the position, so position 1 is stored as "1".
        AngApplication.Companion.getACache().put(CakeKey.CACHE_SHARE_IP_TYPE, String.valueOf(position));
    }

    /**
     * Restores the cached spinner position: "1" selects position 1, while an empty or non-numeric
     * value selects 0.
     */
    private void initShareIpType() {
        String value = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_SHARE_IP_TYPE);

        if (CakeUtil.isEmptyString(value)) {
            m_spShareIpType.setSelection(0);
        } else if (CakeUtil.isNumber(value)) {
            m_spShareIpType.setSelection(Integer.valueOf(value));
        } else {
            m_spShareIpType.setSelection(0);
        }
    }

    private void setClockSwitch(Integer clockSwitch,Integer intervalSeconds) {
        // Copies the server's auto-switch settings into UserInfo, where the settings screen reads
        // them.
        UserInfo.setClockSwitch(clockSwitch);
        UserInfo.setIntervalSeconds(intervalSeconds);
    }

    private void setIpType(Integer ipType) {
        AngApplication.Companion.getACache().put(CakeKey.CACHE_IP_TYPE_SHARE, ipType.toString());
    }

    /**
     * Uses the cached IP type value as a spinner position; with nothing cached it selects 0.
     */
    private void setIpTypeSelect() {
        String ipType = AngApplication.Companion.getACache().getAsString(CakeKey.CACHE_IP_TYPE_SHARE);
        Integer sIpType = ipType == null ? 0 : Integer.valueOf(ipType);
        m_spShareIpType.setSelection(sIpType);
    }


    /**
     * status picks the colour (true green, false red), and isRunning alone decides visibility;
     * INVISIBLE keeps the icon's space in the layout.
     */
    private void setIpNetStatus(boolean status, boolean isRunning) {
        if (status) {
            mImgNetTableStatus.setImageResource(R.drawable.ip_net_status_green);
        } else {
            mImgNetTableStatus.setImageResource(R.drawable.ip_net_status_red);
        }

        if (isRunning) {
            mImgNetTableStatus.setVisibility(View.VISIBLE);
        } else {
            mImgNetTableStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tries up to three sources in order and stops at the first result that CakeUtil.isPublicIp
     * accepts; if none is accepted, the third result is returned as is.
     */
    private String getPublicIp() {
        String ip = NetSpeedUtil.getOutIP("http://myip.ipip.net", 1);
        if (!CakeUtil.isPublicIp(ip)) {
            ip = NetSpeedUtil.getOutIP("http://ip-check.example/", 2);
            if (!CakeUtil.isPublicIp(ip)) {
                ip = NetSpeedUtil.getOutIP("https://dns-lookup.example/httpdns", 3);
            }
        }
        return ip;
    }

    /**
     * A senior IP in the loaded account info is never flow-billed; otherwise the spinner position
     * is mapped through ResUtil.getShareIpType and compared with SHARE_IP_FLOW.
     */
    private boolean isShareIpFlow() {

        if(userMine != null && userMine.getIpType().equals(IpTypeEnum.IP_SENIOR.getId())) {
            return false;
        }

        // Before userMine is loaded, the answer rests on the spinner alone.
        Integer position = m_spShareIpType.getSelectedItemPosition();
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Integer ipType = ResUtil.getShareIpType(activity, position);
        return ShareIpTypeEnum.SHARE_IP_FLOW.getId().equals(ipType);
    }

    /**
     * Writes the quota line as used over total: 2 used of 5 shows "2/5"; nothing is written until
     * account info has arrived.
     */
    private void setProxyNum() {

        if(userMine == null) {
            return;
        }

        Integer distributeNum;
        Integer proxyNum;

        // Both account types take the used count from the shared fields, but sub accounts take the
        // total from the sub quota fields, with the Big fields for flow billing.
        if(userMine.getAccountType().equals(AccountTypeEnum.ACCOUNT_MAIN.getId())) {
            if (isShareIpFlow()) {
                distributeNum = userMine.getDistributeNumBig();
                proxyNum = userMine.getProxyNumBig();
            } else {
                distributeNum = userMine.getDistributeNum();
                proxyNum = userMine.getProxyNum();
            }
        } else {

            if (isShareIpFlow()) {
                distributeNum = userMine.getDistributeNumBig();
                proxyNum = userMine.getSubProxyNumBig();
            } else {
                distributeNum = userMine.getDistributeNum();
                proxyNum = userMine.getSubProxyNum();
            }
        }

        tvUseStatistics.setText(String.format("%d/%d",CakeUtil.getEmptyInteger(distributeNum),
                CakeUtil.getEmptyInteger(proxyNum)));
    }

    /**
     * Listens for the countdown broadcast; it is an inner class because it writes to
     * m_tvCountdown.
     */
    public class MyReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.fennoro.broadcast.MyReceiverFilter";
        public static final String STATUS = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {

            } else if (intent.getAction().equals(MessageUtil.ACTION_ACTIVITY_SURFACE)) {
                int key = intent.getIntExtra("key", 0);
                String content = intent.getStringExtra("content");
                // Key 102 carries a whole number of seconds that CakeUtil.secondRemain turns into
                // the displayed text.
                if (key == 102) {
                    try {
                        Log.i(AngApplication.Companion.getCakeLog(), CakeUtil.secondRemain(Integer.valueOf(content)));
                        m_tvCountdown.setText(CakeUtil.secondRemain(Integer.valueOf(content)));
                    } catch (NumberFormatException e) {
                        // content that is not a number of seconds leaves the countdown as it is
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
