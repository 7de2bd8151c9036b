/*
 * Collects a name and an ID number, checks that neither is empty and sends them with
 * Cmd2Sev.userVerify. The outcome is handled in onEventMessage on the main thread. On success it
 * opens MainBoardActivity, stores the certification flag and closes this screen; on failure it
 * only shows the event's message. Back presses are swallowed, so the back key does not close the
 * screen.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVerifyActivity extends BaseActivity implements View.OnClickListener {
    protected AppCompatButton mBtnCommit;
    protected EditText mEtName;
    protected EditText mEtIdNumber;
    protected LinearLayout m_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_verify_activity);
        ButterKnife.bind(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        int tag = event.getTag();
        switch (tag) {
            // Starts MainBoardActivity, records certification as 1 and then finishes, so this
            // screen is not left under the new one.
            case EventKey.USER_VERIFY: // verification succeeded
                CakeUtil.SnackBarPrompt(m_container, "实名认证成功", Snackbar.LENGTH_SHORT);
                startActivity(new Intent(this, MainBoardActivity.class));
                UserInfo.putIsCertification(1);
                finish();
                break;
            case EventKey.USER_VERIFY_FAILURE: // verification failed
                // The event's data is shown as the failure message through toString.
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * The body is empty and super is not called, so pressing back never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_commit:
                String name = mEtName.getText().toString();
                // The fields are checked in turn and the first empty one stops with its own
                // prompt; nothing is sent unless both pass.
                if (CakeUtil.isEmptyString(name)) {
                    CakeUtil.SnackBarPrompt(m_container, "请输入真实姓名", Snackbar.LENGTH_SHORT);
                    return;
                }
                String idNumber = mEtIdNumber.getText().toString();
                if (CakeUtil.isEmptyString(idNumber)) {
                    CakeUtil.SnackBarPrompt(m_container, "请输入身份证号", Snackbar.LENGTH_SHORT);
                    return;
                }
                // Both values are sent exactly as typed.
                Cmd2Sev.userVerify(name, idNumber);
                break;
            default:
                break;
        }
    }
}
