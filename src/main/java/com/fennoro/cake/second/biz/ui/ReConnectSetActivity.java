/*
 * Shows and edits the reconnect-related settings: the reconnect choice, the timed-switch interval
 * and the IP mode, with a dialog for each. Start values come from intent extras. Cmd2Sev.userMine
 * then asks for fresh user data, whose KEY_RECONNECT_SET_MINE event overwrites mGetReConnect,
 * isClockSwitch and intervalSeconds and redraws the labels. In this class those fields change
 * after startup only in onEventMessage. The IP mode label is read again from the ACache entry
 * under CakeKey.IP_TURN_UUID each time setParam runs.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.IpMODEUuidEnum;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.ClockTimeDialog;
import com.fennoro.cake.second.biz.ui.dialog.ConnectResetAlarmDialog;
import com.fennoro.cake.second.biz.ui.dialog.IpModeTurnDialog;
import com.fennoro.cake.second.biz.ui.dialog.ReconnectSetDialog;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReConnectSetActivity extends BaseActivity implements View.OnClickListener {

    protected Switch mSwReconnect;//重连开关
    /**
     * Reconnect mode id, compared against ReconnectSetEnum ids; it starts as the intent extra (0
     * when absent) and is replaced by event data.
     */
    private Integer mGetReConnect ;//重连设置
    protected TextView mTvBack;
    protected TextView mTvClockTimeSet;//定时切换时间
    protected TextView mTvIntervalSeconds;//显示间隔时间
    /**
     * Timed-switch interval in seconds, which setClockText splits into hours, minutes and seconds.
     */
    private Integer intervalSeconds;//间隔时间
    /**
     * Passed together with intervalSeconds to ClockTimeDialog so the dialog opens on the current
     * values.
     */
    private Integer isClockSwitch;//是否打开定时切换  0:否
    protected TextView mAreaSwitch;//区域切换
    protected TextView mModeText;//随机／绑定模式的文字显示
    protected TextView mTxtReconnectSet;//重连设置弹框展示
    protected TextView mTxtReconnectSetDesc;//重连设置描述


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reconnect_set_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Missing extras fall back to 0; initView uses these values at once, but the interval
        // label is filled only when the userMine reply arrives.
        mGetReConnect = intent.getIntExtra("set_is_reconnect", 0);
        intervalSeconds = intent.getIntExtra("set_interval_seconds", 0);
        isClockSwitch = intent.getIntExtra("set_is_clock_switch", 0);

        // Listeners must be set after ButterKnife.bind, which assigns these view fields; before it
        // they are null.
        mSwReconnect.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvClockTimeSet.setOnClickListener(this);
        mAreaSwitch.setOnClickListener(this);
        mTxtReconnectSet.setOnClickListener(this);
        initView();
        setParam();
        // Requests the saved user settings; the reply comes back as a KEY_RECONNECT_SET_MINE event
        // handled in onEventMessage.
        Cmd2Sev.userMine(EventKey.KEY_RECONNECT_SET_MINE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reconnect_set_tv_back:
                finish();
                break;
            case R.id.rcs_sw_reconnect:
                // isChecked already shows the new state here. Turning the switch on opens
                // ConnectResetAlarmDialog instead of sending a command, while turning it off sends
                // the command at once, so in this branch the ternary always yields RECONNECT_OFF's
                // id.
                if (mSwReconnect.isChecked()){
                    ConnectResetAlarmDialog connectResetAlarmDialog = new ConnectResetAlarmDialog(ReConnectSetActivity.this,mSwReconnect.isChecked());
                    connectResetAlarmDialog.show();
                }else {
                    Cmd2Sev.reconnectSet(mSwReconnect.isChecked()?ReconnectSetEnum.RECONNECT_ON.getId() : ReconnectSetEnum.RECONNECT_OFF.getId());
                }
                break;
            case R.id.set_clock_time_set:
                ClockTimeDialog clockTimeDialog =
                        new ClockTimeDialog(ReConnectSetActivity.this,isClockSwitch,intervalSeconds);
                clockTimeDialog.show();
                break;
            case R.id.rcs_area_switch:
                new IpModeTurnDialog(this).show();
                break;
            case R.id.rcs_txt_reconnect_set:
                showListDialog();
                break;
        }
    }

    //显示重连设置列表
    private void showListDialog() {
        // The dialog receives the mode id last set from the intent or from an event.
        ReconnectSetDialog reconnectSetDialog = new ReconnectSetDialog(this,mGetReConnect);
        reconnectSetDialog.show();
    }

    /**
     * Reads the cached IP mode name. An empty value shows the random-mode label, a value equal to
     * the bind or random name shows that mode's label, and any other value leaves the text
     * unchanged.
     */
    private void setParam() {
        ACache aCache = AngApplication.Companion.getACache();
        if (CakeUtil.isEmptyString(aCache.getAsString(CakeKey.IP_TURN_UUID))) {
            mModeText.setText(IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getNick());
        } else {
            if (aCache.getAsString(CakeKey.IP_TURN_UUID).equals(IpMODEUuidEnum.IP_MODE_UUID_BIND.getName())) {
                mModeText.setText(IpMODEUuidEnum.IP_MODE_UUID_BIND.getNick());
            } else if (aCache.getAsString(CakeKey.IP_TURN_UUID).equals(IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName())) {
                mModeText.setText(IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getNick());
            }
        }
    }

    /**
     * Compares mGetReConnect with each ReconnectSetEnum id in turn; an id that matches none leaves
     * the previous description in place.
     */
    private void initView() {
        if (mGetReConnect.equals(ReconnectSetEnum.RECONNECT_ON.getId())){
            mTxtReconnectSetDesc.setText(ReconnectSetEnum.RECONNECT_ON.getName());}
        else if (mGetReConnect.equals(ReconnectSetEnum.RECONNECT_KEEP.getId())){
            mTxtReconnectSetDesc.setText(ReconnectSetEnum.RECONNECT_KEEP.getName());
        }else if (mGetReConnect.equals(ReconnectSetEnum.RECONNECT_OFF.getId())){
            mTxtReconnectSetDesc.setText(ReconnectSetEnum.RECONNECT_OFF.getName());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel eventBusModel) {
        // The base handler runs first, then only the tags below are acted on; any other tag falls
        // through with no effect.
        super.onEventMessage(eventBusModel);
        switch (eventBusModel.getTag()) {
            // The payload for tag 12970 is cast straight to Integer and taken as the new reconnect
            // mode.
            case 12970:
                mGetReConnect = (Integer) eventBusModel.getData();
                initView();
                break;
            case EventKey.KEY_RECONNECT_SET_MINE:
                // This reply carries all three settings, so the clock label and the reconnect
                // description are redrawn together.
                UserMineBO userMineBO = (UserMineBO) eventBusModel.getData();
                isClockSwitch = userMineBO.getIsAutoSwitch();
                intervalSeconds = userMineBO.getIntervalSeconds();
                mGetReConnect   = userMineBO.getIsReconnect();
                setClockText(isClockSwitch,intervalSeconds);
                initView();
                break;
            case EventKey.MESSAGE_IP_MODE_CHANGE:
                setParam();
                break;

        }
    }

    /**
     * Builds the interval label from whole hours, minutes and seconds. For example, 3725 gives
     * hour 1; then 3725%3600 is 125, so minu is 2, and 3725%60 gives se 5, producing 间隔1小时2分5秒切换.
     * Zero parts are left out, so 3600 gives 间隔1小时切换.
     */
    private void setClockText(Integer isClockSwitch,Integer intervalSeconds) {
        String result;
        // A flag of 0 means timed switching is off, so the label is cleared and the interval is
        // ignored.
        if (isClockSwitch.equals(0)){
            mTvIntervalSeconds.setText("");
            return;
        }
        Integer hour = intervalSeconds/3600;
        Integer minu = intervalSeconds%3600/60;
        Integer se   = intervalSeconds%60;
        // An interval of 0 seconds gives three zero parts, so it also yields an empty label
        // instead of a bare 间隔切换.
        if (hour==0&&minu==0&&se==0) {
            mTvIntervalSeconds.setText("");
            return;
        }
        result = "间隔";
        if (hour>0) result += String.valueOf(hour) + "小时";
        if (minu>0) result += String.valueOf(minu) + "分";
        if (se>0) result += String.valueOf(se) + "秒";
        result += "切换";
        mTvIntervalSeconds.setText(result);
    }

}
