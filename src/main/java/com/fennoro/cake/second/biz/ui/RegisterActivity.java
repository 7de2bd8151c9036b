/*
 * Runs the sign-up screen: it fetches an image captcha at start, lets the user request an SMS
 * code, toggles password visibility and records agreement to the terms in ACache. Server calls go
 * out through Cmd2Sev. Their outcomes come back as EventBus events handled on the main thread,
 * which update the captcha image, mark the SMS code as sent, show Snackbar prompts, or close the
 * screen after a successful registration. Before submitting, the screen checks the channel choice,
 * the password format and the agreement box; the phone number and codes are sent as typed.
 */
package com.fennoro.cake.second.biz.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fm.openinstall.OpenInstall;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.SmsTypeEnum;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.UserAgreeDialog;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.RegularUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTvBack;
    protected ImageView mImgVerify;
    protected AppCompatButton mRegisterButton;
    protected EditText mPhone;
    protected EditText mVerify;
    protected EditText mPhoneVerify;
    protected EditText mPassword;
    protected RadioButton mRbFriend;
    protected RadioButton mRbNetSearch;
    protected TextView mVerifyGet;
    /**
     * Its tag holds the password visibility state: 128 while hidden and 0 while shown.
     */
    protected TextView mTxEyeOn;
    protected CheckBox mCbAgree;
    protected TextView mTvTitle;
    protected TextView mTvAgree;
    /**
     * Parent view for every Snackbar prompt shown on this screen.
     */
    protected LinearLayout m_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_activity);
        ButterKnife.bind(this);
        // The title is built from HTML so that its two words get different colours.
        Spanned html = Html.fromHtml("<font color='#ffffff'>新用户</font><font color='#1f6ff4'>注册</font>");
        mTvTitle.setText(html);
        // Requests the first captcha; the image file path arrives later as EVENT_IMAGE_VERIFY.
        Cmd2Sev.imageVerify();
        mPhoneVerify.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mVerifyGet.setOnClickListener(this);
        mTxEyeOn.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mImgVerify.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mCbAgree.setOnClickListener(this);
        // Sets the starting state to hidden, so the first eye tap reveals the password.
        mTxEyeOn.setTag(128);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel eventBusModel) {
        // Each case reads getData according to its tag: a file path, a message string, or an
        // object printed with toString.
        switch (eventBusModel.getTag()) {
            case EventKey.EVENT_IMAGE_VERIFY:
                String filePath = (String) eventBusModel.getData();
                // decodeFile returns null for a file it cannot decode, and a null bitmap clears
                // the image.
                mImgVerify.setImageBitmap(BitmapFactory.decodeFile(filePath));
                break;
            case EventKey.EVENT_IMAGE_VERIFY_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, "获取图片验证码失败", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.EVENT_PHONE_VERIFY_CODE:
                // This text also works as a flag: onClick compares against it to block repeat SMS
                // requests, and nothing in this class changes it back.
                mVerifyGet.setText("已发送");
                break;
            case EventKey.EVENT_PHONE_VERIFY_CODE_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, (String) eventBusModel.getData(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.USER_REGISTER:
                CakeUtil.SnackBarPrompt(m_container, "注册成功", Snackbar.LENGTH_SHORT);
                // Reports the sign-up to OpenInstall before the screen closes.
                OpenInstall.reportRegister();
                this.finish();
                break;
            case EventKey.USER_REGISTER_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, eventBusModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.EVENT_USER_AGREE_SET:
                // Checks the box without writing USER_AGREE to the cache, unlike a tap on the box
                // itself.
                mCbAgree.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_agree:
                // Stores the box's current state, using the same values the checkbox's own click
                // writes, before opening the agreement dialog.
                if (mCbAgree.isChecked()) {
                    AngApplication.Companion.getACache().put(CakeKey.USER_AGREE, CakeKey.USER_AGREE);
                } else {
                    AngApplication.Companion.getACache().put(CakeKey.USER_AGREE, CakeKey.USER_NOT_AGREE);
                }
                new UserAgreeDialog(RegisterActivity.this).show();
                break;
            case R.id.reg_back:
                finish();
                break;
            case R.id.reg_img_verify:
                // Tapping the captcha image fetches a new one.
                Cmd2Sev.imageVerify();
                break;
            case R.id.reg_tv_phone_verify_get:
                // Once the label reads 已发送, a further tap only shows a reminder and sends nothing.
                if ("已发送".equals(mVerifyGet.getText().toString())) {
                    CakeUtil.SnackBarPrompt(m_container, "已向您输入的手机号码发送验证码，请在输入框内输入验证码", Snackbar.LENGTH_SHORT);
                    break;
                }
                // The phone number is sent unchecked; a failure arrives as
                // EVENT_PHONE_VERIFY_CODE_FAILURE carrying a message.
                Cmd2Sev.phoneVerifyCode(mPhone.getText().toString(), SmsTypeEnum.USER_REGISTER.getId());
                break;
            case R.id.reg_tv_password_eye:
                // getTag returns an Object, so equals compares against boxed Integers; a tag other
                // than 0 or 128 would leave everything unchanged.
                if (mTxEyeOn.getTag().equals(0)) {
                    mTxEyeOn.setTag(128);
                    mTxEyeOn.setBackgroundResource(R.drawable.eye_close);
                    // The input type must combine the text class with the variation to mask or
                    // unmask the text.
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (mTxEyeOn.getTag().equals(128)) {
                    mTxEyeOn.setTag(0);
                    mTxEyeOn.setBackgroundResource(R.drawable.eye_open);
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_register:
                // The checks run in order and stop at the first failure, so each tap shows only
                // one prompt.
                if (!mRbFriend.isChecked() && !mRbNetSearch.isChecked()) {
                    CakeUtil.SnackBarPrompt(m_container, "请选择渠道来源", Snackbar.LENGTH_SHORT);
                    break;
                }
                if (!RegularUtil.checkPassword(mPassword.getText().toString())) {
                    CakeUtil.SnackBarPrompt(m_container, "密码需包含字母、数字及特殊字符8-16位", Snackbar.LENGTH_SHORT);
                    break;
                }
                if (!mCbAgree.isChecked()) {
                    CakeUtil.SnackBarPrompt(m_container, "请先同意条款", Snackbar.LENGTH_SHORT);
                    break;
                }
                // Sends the phone number, both verification fields and the password as typed, with
                // channel 1 for the friend button and 2 otherwise.
                Cmd2Sev.userRegister(mPhone.getText().toString(),
                        mVerify.getText().toString(),
                        mPhoneVerify.getText().toString(),
                        mPassword.getText().toString(),
                        mRbFriend.isChecked() ? 1 : 2);
                break;
            case R.id.reg_checkbox_agree:
                // Keeps the cached agreement state in step with every tap on the box.
                if (mCbAgree.isChecked()) {
                    AngApplication.Companion.getACache().put(CakeKey.USER_AGREE, CakeKey.USER_AGREE);
                } else {
                    AngApplication.Companion.getACache().put(CakeKey.USER_AGREE, CakeKey.USER_NOT_AGREE);
                }
                break;
        }
    }
}
