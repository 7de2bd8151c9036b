/*
 * Confirmation dialog for resetting a sub-account's connection. OK sends Cmd2Sev.subResetConnect
 * for the subId given to the constructor and closes at once, while Cancel only closes. The prompt
 * comes from getString as three parts joined in order, with the middle one colored red.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;

/**
 * 重置连接弹出框
 */

public class ResetConnectDialog extends AlertDialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Id of the sub-account, passed unchanged to the reset command.
     */
    private Integer subId;

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvPrompt;

    public ResetConnectDialog(Context context, Integer subId) {
        super(context);
        mContext=context;
        this.subId = subId;
        View view=View.inflate(context, R.layout.reset_connect_dlg,null);
        setView(view);
        tvCancel = view.findViewById(R.id.sub_reset_connect_cancel);
        tvOk = view.findViewById(R.id.sub_reset_connect_ok);
        tvPrompt = view.findViewById(R.id.sub_reset_connect_prompt);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvPrompt.setText(getString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sub_reset_connect_cancel:
                dismiss();
                break;
            case R.id.sub_reset_connect_ok:
                Cmd2Sev.subResetConnect(subId);
                dismiss();
                break;
        }
    }

    /**
     * Builds the prompt. The parts are appended in order, so the red phrase sits between the two
     * plain ones.
     */
    private SpannableStringBuilder getString(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("重置连接后子账户"));
        // 红色区域
        SpannableString ssRed = new SpannableString("连接中断，");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The range 0 to 4 is end-exclusive, so of the five characters in this segment only the
        // first four turn red and the trailing comma keeps the default color.
        ssRed.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(ssRed);
        builder.append(new SpannableString("是否继续？"));
        return builder;

    }

}
