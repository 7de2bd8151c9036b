/*
 * Confirms the permanent closing of a sub-account and reports the server's reply. OK sends
 * Cmd2Sev.subClose and leaves the dialog open. The EventBus subscriber, registered in the
 * constructor and removed in onStop, handles the reply. On success it shows a snackbar, dismisses
 * and posts KEY_REFRESH_SUB_ACCOUNT_LIST. On failure it keeps the dialog open and shows the
 * server's text.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关闭子账户
 */

public class SubAccountCloseDialog extends AlertDialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Sub-account id, sent unchanged with the close command.
     */
    private Integer subId;

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvPrompt;
    private LinearLayout m_container;

    public SubAccountCloseDialog(Context context, Integer subId) {
        super(context);
        mContext=context;
        View view=View.inflate(context, R.layout.sub_close_dlg,null);
        setView(view);
        EventBus.getDefault().register(this);
        m_container = view.findViewById(R.id.sub_close_container);
        this.subId =subId;
        tvCancel = view.findViewById(R.id.sub_close_cancel);
        tvOk = view.findViewById(R.id.sub_close_ok);
        tvPrompt = view.findViewById(R.id.sub_close_prompt);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvPrompt.setText(getString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sub_close_cancel:
                dismiss();
                break;
            case R.id.sub_close_ok:
                // There is no dismiss here, so the user stays on the dialog until a KEY_SUB_CLOSE
                // or failure event arrives.
                Cmd2Sev.subClose(subId);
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
    public void onEventMessage(EventBusModel message){
        switch (message.getTag()){
            case EventKey.KEY_SUB_CLOSE:{
                CakeUtil.SnackBarPrompt(m_container, "子帐户关闭成功",Snackbar.LENGTH_SHORT);
                dismiss();
                // The refresh request goes out only on the success path.
                EventBus.getDefault().post(new EventBusModel<>(EventKey.KEY_REFRESH_SUB_ACCOUNT_LIST,0));
                break;
            }
            // Failure leaves the dialog open so the user can retry or cancel; the event's data is
            // shown as text.
            case EventKey.KEY_SUB_CLOSE_FAILURE:{
                CakeUtil.SnackBarPrompt(m_container, message.getData().toString(),Snackbar.LENGTH_SHORT);
                break;
            }
        }
    }

    private SpannableStringBuilder getString(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("确认关闭子账户？关闭后该子账户将"));
        // 红色区域
        SpannableString ssRed = new SpannableString("永久关闭，");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // End index 4 is exclusive, so the first four characters turn red and the comma after them
        // does not.
        ssRed.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(ssRed);
        builder.append(new SpannableString("不再开启!"));
        return builder;

    }

}
