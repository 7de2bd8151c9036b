/*
 * Runs a password-reset form. The phone number, image code, SMS code and two new-password entries
 * are checked locally, and Cmd2Sev.userPasswordReset then sends them. Server replies arrive as
 * EventBusModel events on the main thread, where the tag picks the outcome: a decoded captcha
 * image, an SMS-sent label, an error prompt, or a success prompt followed by finish. An image code
 * is requested once in onCreate and again each time the image is tapped. The main eye icon's tag
 * holds the show/hide state that setEyeStatus toggles for both password fields.
 */
package com.fennoro.cake.second.biz.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.SmsTypeEnum;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.RegularUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetActivity extends BaseActivity implements
        View.OnClickListener{

    protected AppCompatButton mBtnCommit;
    protected EditText mEtPhone;
    protected EditText mEtVerify;
    protected EditText mEtPhoneVerify;
    protected EditText mEtPasswordNew;
    protected EditText mEtPasswordConfirm;
    protected TextView mTvPasswordEye;
    protected TextView mTvPasswordConfirmEye;
    protected ImageView mImgVerify;
    protected TextView mTvBack;
    protected TextView mTvPhoneVerifyGet;
    protected LinearLayout m_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_activity);
        ButterKnife.bind(this);

        // One listener instance serves all six clickable views, and onClick tells them apart by
        // view id.
        mBtnCommit.setOnClickListener(this);
        mTvPasswordEye.setOnClickListener(this);
        mTvPasswordConfirmEye.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvPhoneVerifyGet.setOnClickListener(this);
        mImgVerify.setOnClickListener(this);

        // Seeds the masked-state tag that setEyeStatus compares against; without it the first eye
        // tap would call equals on a null tag.
        mTvPasswordEye.setTag(0x0080);
        // Requests an image code right away; onEventMessage shows it when a 0x0503 event brings
        // the image's file path.
        Cmd2Sev.imageVerify();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_commit:
                // checkUserInput shows its own prompt on failure, so the click just ends. The
                // password pattern check runs only after every field is filled and the two entries
                // match.
                if (!checkUserInput()) {
                    return;
                }
                if (!RegularUtil.checkPassword(mEtPasswordNew.getText().toString())) {
                    CakeUtil.SnackBarPrompt(m_container, "密码需包含字母、数字及特殊字符8-16位", Snackbar.LENGTH_SHORT);
                    return;
                }

                // The confirm entry is not sent, because checkUserInput already required it to
                // equal the new password.
                Cmd2Sev.userPasswordReset(mEtPhone.getText().toString(), mEtVerify.getText().toString(),
                        mEtPhoneVerify.getText().toString(), mEtPasswordNew.getText().toString());
                break;
            case R.id.forget_back:
                finish();
                break;
            case R.id.forget_tv_password_eye:
            // Both eye icons run the same toggle, so tapping either one shows or hides both
            // password fields together.
            case R.id.forget_tv_password_confirm_eye:
                setEyeStatus();
                break;
            case R.id.forget_tv_phone_verify_get:
                // The label only reads the sent text after a 0x0505 event. Once a code has been
                // sent, further taps just show a reminder and make no new request, and nothing in
                // this class resets the label.
                if("已发送".equals(mTvPhoneVerifyGet.getText().toString())){
                    CakeUtil.SnackBarPrompt(m_container, "已向您输入的手机号码发送验证码，请在输入框内输入验证码", Snackbar.LENGTH_SHORT);
                    return;
                }
                Cmd2Sev.phoneVerifyCode(mEtPhone.getText().toString(), SmsTypeEnum.FORGET_PASSWORD.getId());
                break;
            case R.id.forget_img_verify:
                Cmd2Sev.imageVerify();
                break;
        }
    }

    /**
     * EventBus delivers each event on the main thread, so views can be changed directly here; tags
     * not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMessage(EventBusModel eventMsg) {
        int eventTag = eventMsg.getTag();
        switch (eventTag) {
            case 0x050B:
                CakeUtil.SnackBarPrompt(m_container, "密码重置成功", Snackbar.LENGTH_SHORT);
                finish();
                break;
            // 0x050C and 0x0506 carry a server message as a String in getData, which is shown as
            // is; any other data type would fail the cast.
            case 0x050C:
                CakeUtil.SnackBarPrompt(m_container, (String)eventMsg.getData(), Snackbar.LENGTH_SHORT);
                break;
            case 0x0504:
                CakeUtil.SnackBarPrompt(m_container, "获取图片验证码失败", Snackbar.LENGTH_SHORT);
                break;
            case 0x0505:
                mTvPhoneVerifyGet.setText("已发送");
                break;
            case 0x0506:
                CakeUtil.SnackBarPrompt(m_container, (String)eventMsg.getData(), Snackbar.LENGTH_SHORT);
                break;
            case 0x0503:
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                // setting a null bitmap leaves the ImageView empty.
                String imgLocalPath = (String) eventMsg.getData();
                Bitmap imgBitmap = BitmapFactory.decodeFile(imgLocalPath);
                mImgVerify.setImageBitmap(imgBitmap);
                break;
        }
    }

    /**
     * Checks the fields from top to bottom and stops at the first problem with a matching prompt.
     * For example, a filled phone with an empty image code shows the image-code prompt and never
     * looks at the SMS code or the passwords.
     */
    private boolean checkUserInput(){
        if (CakeUtil.isEmptyString(mEtPhone.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "请输入注册的手机号", Snackbar.LENGTH_SHORT);
            return false;
        }
        if (CakeUtil.isEmptyString(mEtVerify.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "请输入图形验证码", Snackbar.LENGTH_SHORT);
            return false;
        }
        if (CakeUtil.isEmptyString(mEtPhoneVerify.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "请输入验证码", Snackbar.LENGTH_SHORT);
            return false;
        }
        if (CakeUtil.isEmptyString(mEtPasswordNew.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "请输入新密码", Snackbar.LENGTH_SHORT);
            return false;
        }
        if (CakeUtil.isEmptyString(mEtPasswordConfirm.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "请确认新密码", Snackbar.LENGTH_SHORT);
            return false;
        }
        // The two entries are compared only once both are non-empty, and the comparison is exact,
        // so a trailing space counts as a mismatch.
        if (!mEtPasswordNew.getText().toString().equals(mEtPasswordConfirm.getText().toString())) {
            CakeUtil.SnackBarPrompt(m_container, "输入的密码不一致", Snackbar.LENGTH_SHORT);
            return false;
        }

        return true;

    }

    /**
     * The main eye tag alone decides the state. A tag of 0x0080 switches both fields to visible
     * text and sets the tag to 0x90; a tag of 0x90 masks both again and restores 0x0080. Any other
     * value changes nothing. The tags hold boxed Integers, so equals compares their values.
     */
    private void setEyeStatus(){
        if (mTvPasswordEye.getTag().equals(0x0080)){
            mTvPasswordEye.setTag(0x90);
            mTvPasswordEye.setBackgroundResource(R.drawable.eye_open);//更改图片
            mEtPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            mTvPasswordConfirmEye.setTag(0);
            mTvPasswordConfirmEye.setBackgroundResource(R.drawable.eye_open);
            mEtPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        }else if (mTvPasswordEye.getTag().equals(0x90)){
            mTvPasswordEye.setTag(0x0080);
            mTvPasswordEye.setBackgroundResource(R.drawable.eye_close);//更改图片
            mEtPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            mTvPasswordConfirmEye.setTag(0x0080);
            mTvPasswordConfirmEye.setBackgroundResource(R.drawable.eye_close);
            mEtPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

}
