/*
 * Lets the user edit a sub-account connection count and submit it to the server through Cmd2Sev,
 * closing only when the reply arrives. The constructor inflates the view, registers the dialog on
 * the default EventBus and seeds an AmountView bounded to 0..500. Save sends the value.
 * onEventMessage runs on the main thread: on success it issues Cmd2Sev.userMine and dismisses, and
 * on failure it shows the returned text in a snackbar. onStop unregisters, so the dialog receives
 * events from construction until it stops.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.AmountView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubConnectNumDialog extends AlertDialog implements View.OnClickListener {
    protected LinearLayout m_container;
    private Context mContext;
    private TextView mCancel;
    private TextView mSave;
    private AmountView mConnectNum;
    /**
     * Chooses which of the two saveSubConnectNum arguments carries the count; the other argument
     * is passed as null.
     */
    private boolean isIpFlow;

    public SubConnectNumDialog(Context context, Integer connectNum, boolean isIpFlow) {
        super(context);
        this.mContext = context;
        this.isIpFlow = isIpFlow;
        View view = View.inflate(context, R.layout.sub_connect_num_dlg, null);
        this.setView(view);
        EventBus.getDefault().register(this);
        this.m_container = view.findViewById(R.id.subConnect_snack_bar_container);
        mConnectNum = view.findViewById(R.id.group_sub_connect_num);
        mCancel = view.findViewById(R.id.sub_connect_num_cancel);
        mSave = view.findViewById(R.id.sub_connect_num_save);
        // The range is set before the starting amount, so the picker already has its bounds when
        // the value is applied.
        mConnectNum.init(0, 500);
        mConnectNum.setAmount(connectNum);
        mCancel.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sub_connect_num_cancel:
                this.dismiss();
                break;
            // Save does not dismiss; the dialog waits for the success or failure event. Example:
            // isIpFlow true and a count of 20 sends (null, 20), false sends (20, null).
            case R.id.sub_connect_num_save:
                if (isIpFlow)
                    Cmd2Sev.saveSubConnectNum(null, mConnectNum.getAmount());
                else
                    Cmd2Sev.saveSubConnectNum(mConnectNum.getAmount(), null);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A closed dialog no longer takes the replies meant for the next one.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        int eventAction = event.getTag();
        switch (eventAction) {
            // sub-account connection number saved
            case EventKey.KEY_SUB_CONNECT_NUM:
                Cmd2Sev.userMine();
                this.dismiss();
                break;
            // saving failed
            case EventKey.KEY_SUB_CONNECT_NUM_FAILURE:
                // toString is called on the event data, so a failure event must carry non-null
                // data.
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
