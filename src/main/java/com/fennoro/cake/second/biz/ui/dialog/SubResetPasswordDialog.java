/*
 * Collects a new password twice for the sub-account given by id and asks the server to reset it
 * via Cmd2Sev.subResetPassword. The constructor inflates the layout, registers on the default
 * EventBus, wires the two buttons and fills the prompt with a partly red warning built by
 * getString. OK checks that both entries match before sending. The outcome arrives later as an
 * EventBus event handled on the main thread: success shows a snackbar and dismisses, and failure
 * shows the message carried by the event. onStop unregisters the dialog.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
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

public class SubResetPasswordDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvResetPrompt, tvCancel, tvOk;
    private LinearLayout m_container;
    private EditText etNew, etNewAgain;
    /**
     * Sub-account id given at construction and sent unchanged with the new password.
     */
    private Integer subId;

    public SubResetPasswordDialog(Context context, Integer id) {
        super(context);
        View view = View.inflate(context, R.layout.sub_reset_password_dlg, null);
        this.setView(view);
        EventBus.getDefault().register(this);

        this.mContext = context;
        this.subId = id;
        tvCancel = view.findViewById(R.id.sub_reset_password_cancel);
        tvOk = view.findViewById(R.id.sub_reset_password_ok);
        etNew = view.findViewById(R.id.sub_reset_password_new);
        etNewAgain = view.findViewById(R.id.sub_reset_password_new_again);
        tvResetPrompt = view.findViewById(R.id.sub_reset_password_prompt);
        m_container = view.findViewById(R.id.sub_reset_password_container);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvResetPrompt.setText(getString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sub_reset_password_cancel:
                this.dismiss();
                break;

            case R.id.sub_reset_password_ok:
                String newPassword = etNew.getText().toString();
                String newPasswordAgain = etNewAgain.getText().toString();
                // Only string equality is checked, so two empty fields count as matching and an
                // empty password is sent.
                if (!newPassword.equals(newPasswordAgain)) {
                    CakeUtil.SnackBarPrompt(m_container, "请确认输入密码一致", Snackbar.LENGTH_SHORT);
                    // Returning here sends nothing and leaves the dialog open so the user can
                    // correct the entries.
                    return;
                }
                // The dialog is not closed here; it stays open until the success event arrives.
                Cmd2Sev.subResetPassword(subId, newPassword);
                break;

            default:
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
            // password reset succeeded
            case EventKey.KEY_SUB_RESET_PASSWORD:
                CakeUtil.SnackBarPrompt(m_container, "新密码设置成功", Snackbar.LENGTH_SHORT);
                this.dismiss();
                break;
            // password reset failed
            case EventKey.KEY_SUB_RESET_PASSWORD_FAILURE:
                // toString is called on the event data, so a failure event must carry non-null
                // data.
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the prompt from three appended pieces; only the middle piece gets a red foreground
     * span.
     */
    private SpannableStringBuilder getString() {
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        SpannableString prefix = new SpannableString("重置密码后，子账户");
        spannableText.append(prefix);

        SpannableString highlight = new SpannableString("连接中断，");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The span runs from 0 to length - 1 with an exclusive end. The middle piece has 5
        // characters, so indices 0..3 are colored and the final comma is not. EXCLUSIVE_INCLUSIVE
        // means text inserted at the span's end would also take the color.
        highlight.setSpan(colorSpan, 0, "连接中断，".length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableText.append(highlight);

        SpannableString suffix = new SpannableString("登录失效。");
        spannableText.append(suffix);
        return spannableText;
    }
}
