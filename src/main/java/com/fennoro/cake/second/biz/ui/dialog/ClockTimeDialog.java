/*
 * Lets the user choose between manual switching (0) and timed switching (1) with an interval split
 * across hour, minute and second spinners, then sends the choice to the server through Cmd2Sev.
 * The dialog registers with EventBus in its constructor and waits for CLOCK_SWITCH_SET or
 * CLOCK_SWITCH_SET_FAILURE. Only on success does it store the interval and switch in UserInfo, ask
 * for the user data again and close. Cancel unregisters and closes, and back or outside taps
 * cannot dismiss it.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockTimeDialog extends AlertDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton m_clockIp, m_manualIp;
    private Spinner m_hour, m_minute, m_second;
    private AppCompatButton m_btnSure, m_btnCancel;
    //布局
    private LinearLayout m_layoutTime, m_layoutInterval, m_layoutInfo;

    private LinearLayout m_container;
    private Context m_context;
    /**
     * Interval computed on the last confirm click, kept so the success event stores the same value
     * that was sent.
     */
    private Integer m_seconds;

    /**
     * A clockSelection of 0 means manual and any other value selects timed mode; both Integers are
     * unboxed, so a null argument throws.
     */
    public ClockTimeDialog(Context context, Integer clockSelection, Integer intervalSeconds) {
        super(context);
        m_context = context;
        EventBus.getDefault().register(this);
        setCancelable(false);

        View layout = View.inflate(context, R.layout.dialog_clock_time_set, null);
        setView(layout);

        initView(layout);

        // The buttons are checked before their listeners are attached, so this does not trigger
        // updateLayout; the explicit call at the end does that once the layouts are found.
        if (clockSelection == 0) m_manualIp.setChecked(true);
        else m_clockIp.setChecked(true);

        // Splits seconds into spinner positions, for example 3725 gives hour 1, minute 2 and
        // second 5. Each position counts that unit, which is the inverse of the sum built on
        // confirm.
        Integer hour = intervalSeconds/3600;
        m_hour.setSelection(hour);
        Integer minute = (intervalSeconds%3600)/60;
        m_minute.setSelection(minute);
        Integer second = intervalSeconds%60;
        m_second.setSelection(second);

        m_btnCancel.setOnClickListener(this);
        m_btnSure.setOnClickListener(this);

        m_manualIp.setOnCheckedChangeListener(this);
        m_clockIp.setOnCheckedChangeListener(this);


        // These lookups must come before updateLayout, which dereferences all three layouts.
        m_layoutInterval = layout.findViewById(R.id.set_clock_layout_interval);
        m_layoutTime = layout.findViewById(R.id.set_clock_layout_time);
        m_layoutInfo = layout.findViewById(R.id.set_clock_info);
        m_container = layout.findViewById(R.id.clock_time_set_container);

        boolean bClock = false;
        if(clockSelection != 0) bClock = true;
        updateLayout(bClock);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button is handled; the partner's callback with false is ignored,
        // so the layout is not toggled twice.
        if(b) {
            if (compoundButton.getId() == m_manualIp.getId()) {
                updateLayout(false);
            } else if (compoundButton.getId() == m_clockIp.getId()){
                updateLayout(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_clock_cancel: {
                EventBus.getDefault().unregister(this);
                dismiss();
                break;
            }
            case R.id.set_clock_sure: {
                m_seconds = m_hour.getSelectedItemPosition()*3600
                             + m_minute.getSelectedItemPosition()*60
                             + m_second.getSelectedItemPosition();

                // In timed mode anything under 120 seconds is rejected with a prompt and nothing
                // is sent, for example positions 0, 1, 59 give 119. Manual mode accepts any value,
                // including 0.
                if (m_clockIp.isChecked() && (m_seconds < 120)) {
                    CakeUtil.SnackBarPrompt(m_container, "设置的时间间隔需大于等于120秒", Snackbar.LENGTH_SHORT);
                    return;
                }

                Integer clockSwitch;
                if (m_manualIp.isChecked()) clockSwitch = 0;
                else clockSwitch = 1;

                // The dialog stays open here, and closing waits for the server's result event.
                Cmd2Sev.clockSwitchSet(clockSwitch, m_seconds);

                break;
            }
            default: break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel busModel) {
        switch (busModel.getTag()) {
            case EventKey.CLOCK_SWITCH_SET: {
                CakeUtil.SnackBarPrompt(m_container, "设置成功", Snackbar.LENGTH_SHORT);

                UserInfo.setIntervalSeconds(m_seconds);
                if (m_manualIp.isChecked()) UserInfo.setClockSwitch(0);
                else UserInfo.setClockSwitch(1);

                Cmd2Sev.userMine(EventKey.KEY_RECONNECT_SET_MINE);
                // Unregistering before dismiss stops the closed dialog from receiving later
                // events.
                EventBus.getDefault().unregister(this);
                dismiss();
                break;
            }
            case EventKey.CLOCK_SWITCH_SET_FAILURE: {
                // On failure the dialog stays open and registered, so the user can adjust the
                // values and retry.
                CakeUtil.SnackBarPrompt(m_container, busModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }
            default:break;
        }
    }

    private void initView(View layout) {
        m_manualIp = layout.findViewById(R.id.set_clock_manual_ip);
        m_clockIp = layout.findViewById(R.id.set_clock_clock_ip);

        m_hour = layout.findViewById(R.id.set_clock_hour);
        m_minute = layout.findViewById(R.id.set_clock_minute);
        m_second = layout.findViewById(R.id.set_clock_second);

        m_btnSure = layout.findViewById(R.id.set_clock_sure);
        m_btnCancel = layout.findViewById(R.id.set_clock_cancel);
    }

    /**
     * Shows the time, interval and info sections only in timed mode, and removes them from the
     * layout otherwise.
     */
    private void updateLayout(boolean bClockIp) {
        if (bClockIp) {
            m_layoutTime.setVisibility(View.VISIBLE);
            m_layoutInterval.setVisibility(View.VISIBLE);
            m_layoutInfo.setVisibility(View.VISIBLE);
        } else {
            m_layoutTime.setVisibility(View.GONE);
            m_layoutInterval.setVisibility(View.GONE);
            m_layoutInfo.setVisibility(View.GONE);
        }
    }
}
