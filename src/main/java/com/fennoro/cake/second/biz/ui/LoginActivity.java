/*
 * Runs the sign-in screen. The typed account and password go to Cmd2Sev.userLogin, and replies
 * come back as EventBusModel events to onEventMessage, which this activity registers for in
 * onCreate and unregisters from in onDestroy. A login reply is stored through UserInfo and the
 * account cache and then leads to UserVerifyActivity or MainBoardActivity. The login button's tag
 * holds an open/closed state that blocks repeated taps until a reply event, an input error or a
 * long enough gap reopens it. The agreement dialog appears while no agreement value is cached, and
 * the last account is prefilled.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.AccountTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ButtonStatusEnum;
import com.fennoro.cake.second.biz.model.unit.UserLoginBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.UserAgreeDialog;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    protected AppCompatButton btnLogin;
    protected EditText etAccount;
    protected EditText etPassword;
    protected ProgressBar progressBar;
    protected AppCompatButton btnRegister;
    protected TextView mTvForget;
    protected LinearLayout m_container;

    /**
     * Time of the last tap that actually started a login. It is set before the button is first
     * closed, so it is never null when the closed branch compares it.
     */
    private Date mLatestClickTime = null;
    private String userAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so reply events reach onEventMessage only
        // while this screen exists.
        EventBus.getDefault().register(this);

        btnLogin.setOnClickListener(this);
        btnLogin.setTag(ButtonStatusEnum.CLICK_OPEN);
        btnRegister.setOnClickListener(this);
        mTvForget.setOnClickListener(this);

        // The agreement dialog shows on every launch until something stores a value under
        // USER_AGREE; this class never writes that key.
        if (CakeUtil.getCacheString(CakeKey.USER_AGREE) == null){
            showUserAgree();
        }

        // Prefills the account that userLogin cached after the last successful sign-in; a value
        // CakeUtil.isEmptyString rejects leaves the field blank.
        String account = CakeUtil.getCacheString(CakeKey.USER_ACCOUNT_PHONE);
        if (!CakeUtil.isEmptyString(account)){
            etAccount.setText(account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // While the button is closed, a tap only prompts, and it reopens the button if
                // CakeUtil.dateSecond from the last started login to now exceeds 10. That tap
                // still returns, so the next tap logs in. Example: a login starts at 0, a tap at 5
                // stays blocked, a tap at 12 reopens, and a tap at 13 starts a new login.
                if (btnLogin.getTag().equals(ButtonStatusEnum.CLICK_CLOSE)){
                    CakeUtil.SnackBarPrompt(m_container, "您按得太快了", Snackbar.LENGTH_SHORT);
                    if (CakeUtil.dateSecond(mLatestClickTime, new Date()) > 10){
                        btnLogin.setTag(ButtonStatusEnum.CLICK_OPEN);
                    }
                    return;
                }

                // The time and the closed tag are set before beginLogin, so a blank-input reopen
                // inside onClickLogin is not overwritten afterwards.
                mLatestClickTime = new Date();
                btnLogin.setTag(ButtonStatusEnum.CLICK_CLOSE);
                beginLogin();
                hideKeyboard();
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    /**
     * 此常规方法方便检查或改变UI更新所处的线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel eventMsg) {
        // 0x03E8 brings a UserLoginBO for userLogin to store, 0x03E9 a message to show, and 0x04b1
        // reopens the login button. The message case leaves the button closed, so unless 0x04b1
        // also arrives, the user waits out the gap checked in onClick.
        int eventTag = eventMsg.getTag();
        switch (eventTag) {
            case 0x03E8:
                UserLoginBO userLoginBO = (UserLoginBO) eventMsg.getData();
                userLogin(userLoginBO);
                break;
            case 0x03E9:
                CakeUtil.SnackBarPrompt(m_container, eventMsg.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case 0x04b1:
                btnLogin.setTag(ButtonStatusEnum.CLICK_OPEN);
                break;
        }
    }

    private void showUserAgree(){
        if (userAgree == null) {
            UserAgreeDialog tipsDialog = new UserAgreeDialog(this);
            tipsDialog.show();
        }
    }

    public void beginLogin(){
        onClickLogin();
    }

    private void onClickLogin(){
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        // Blank input reopens the button at once, because no request is sent and so no reply event
        // would reopen it.
        if (CakeUtil.isEmptyString(account) || CakeUtil.isEmptyString(password)){
            CakeUtil.SnackBarPrompt(m_container, "用户名或密码为空", Snackbar.LENGTH_SHORT);
            btnLogin.setTag(ButtonStatusEnum.CLICK_OPEN);

            return;
        }

        Cmd2Sev.userLogin(account, password);
    }

    /**
     * Writes the token, the ids, the account type, the group id, the network type, the cached
     * account and the certification state in that order. An exception at any step shows the 001
     * prompt and stays on this screen, keeping whatever was already written.
     */
    private void userLogin(UserLoginBO userLoginBO){
        try {
            UserInfo.putUserToken(userLoginBO.getToken());
            UserInfo.putUserId(userLoginBO.getId());                          // 用户ID
            UserInfo.putAccountType(userLoginBO.getAccountType());            // 用户账号类型
            UserInfo.putPriUserId(CakeUtil.getEmptyString(userLoginBO.getPriUserId()));   // 用户主账号ID
            UserInfo.putQiYuGroupId(userLoginBO.getQiyugroupid());            // 七鱼组ID
            UserInfo.putIpType(userLoginBO.getIpType());                      // 登录网络类型
            CakeUtil.putCache(CakeKey.USER_ACCOUNT_PHONE, etAccount.getText().toString());
            UserInfo.putIsCertification(userLoginBO.getIsCertification());        // 用户认证状态（0 未认证）
        }catch (Exception e){
            CakeUtil.SnackBarPrompt(m_container, "登录失败（001）", Snackbar.LENGTH_SHORT);
            return;
        }
        CakeUtil.SnackBarPrompt(m_container, "登录成功", Snackbar.LENGTH_SHORT);

        Intent intent;
        // Opens UserVerifyActivity only when the stored certification status is 0 and the account
        // type equals ACCOUNT_MAIN's id. For example, status 0 on a main account verifies first,
        // while status 1, or status 0 on another account type, opens MainBoardActivity. finish
        // then removes the login screen from the back stack.
        if (UserInfo.getIsCertification().equals(0) && AccountTypeEnum.ACCOUNT_MAIN.getId().equals(Integer.valueOf(UserInfo.getAccountType()))){
            intent = new Intent(this, UserVerifyActivity.class);
        }else{
            intent = new Intent(this, MainBoardActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Hides the keyboard using the focused view's window token. It does nothing when the input
     * service is unavailable, when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or
     * when no view has focus.
     */
    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if(getCurrentFocus()!=null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
