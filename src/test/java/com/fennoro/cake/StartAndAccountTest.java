/*
 * Covers start, registration, password reset, login and mine-tab jobs end to end on a simulated
 * phone. Server state is arranged through Backdoor, and captchas and SMS codes are read back from
 * it. Private helpers cover the repeated steps: reaching the login screen, waiting for a screen
 * class, counting sampler threads, checking a shown password field and filling the code fields.
 * Published releases and the offline server live in the shared backend replacement and would leak
 * into later tests, so each is undone in a finally block.
 */
package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.ui.ForgetActivity;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.second.biz.ui.RegisterActivity;
import com.fennoro.cake.second.biz.ui.UserVerifyActivity;
import com.fennoro.cake.second.biz.ui.fragment.HippoCoinFragment;
import com.fennoro.cake.stubs.server.Backdoor;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * Starts a fresh phone and waits for the login screen; the screen dump is the failure message,
     * so a stuck start shows what was displayed.
     */
    private static Phone toLogin() {
        Phone phone = Phone.start();
        assertTrue(phone.screen(), phone.waitFor(() -> phone.top() instanceof LoginActivity, 8000));
        return phone;
    }

    /**
     * Returns the wait's result instead of failing, so callers choose whether to assert it.
     */
    private static boolean on(Phone phone, Class<?> screen) {
        return phone.waitFor(() -> screen.isInstance(phone.top()), 8000);
    }

    /** Live threads sampling the main board's traffic. */
    private static long samplers() {
        // Counts every live thread that has at least one stack frame in MainBoardActivity's nested
        // RxSampler class. The class name is matched as a string, so renaming that nested class
        // makes the count zero.
        return Thread.getAllStackTraces().values().stream().filter(trace -> java.util.Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().equals(MainBoardActivity.class.getName() + "$RxSampler"))).count();
    }

    /** The password field shows what is typed and still takes typing (the keyboard opens on a text field). */
    private static void shownAndEditable(Phone phone, String id) {
        EditText field = (EditText) phone.find(id);
        // All three must hold: the view takes a text editor, and its input class is plain text,
        // since the mask drops variation flags such as password. Also, no password transformation
        // may hide the characters.
        assertTrue(field.onCheckIsTextEditor());
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Types the captcha shown for this device and the SMS code sent to phoneNo, as read from the server's log. */
    private static void codes(Phone phone, String prefix, String phoneNo, int type) {
        // Waits both for the server's captcha for this device's UUID and for a bitmap in the image
        // view, so the captcha typed later is the one shown.
        assertTrue(phone.waitFor(() -> Backdoor.captcha(UserInfo.getUserUuid()) != null
                && ((ImageView) phone.find(prefix + "_img_verify")).getDrawable() instanceof BitmapDrawable, 5000));
        phone.type(prefix + "_et_phone", phoneNo);
        phone.tap(prefix + "_tv_phone_verify_get");
        // The SMS code exists on the server only after the send succeeds, so the sent notice is
        // awaited before the code is read.
        assertTrue(phone.screen(), phone.waitForText("已发送", 5000));
        phone.type(prefix + "_et_verify", Backdoor.captcha(UserInfo.getUserUuid()));
        // The server keys codes by phone and type, so type picks the code: these tests pass 1 for
        // registration and 2 for a password reset.
        phone.type(prefix + "_et_phone_verify", Backdoor.sms(phoneNo, type));
    }

    /** Jobs 1, 3 and 6: first start asks for the agreement, logs in; the next start goes by the cached token. */
    @Test
    public void startThenLogInThenStartWithToken() {
        Backdoor.mainAccount("13910000001", "abc123!@", 2, 0);
        Phone phone = toLogin();
        phone.back(); // the agreement cannot be dismissed before agreeing
        assertTrue(phone.screen(), phone.screen().contains("同意并继续"));
        phone.tap("同意并继续");
        phone.logIn("13910000001", "abc123!@");
        assertTrue(phone.screen(), on(phone, MainBoardActivity.class));
        // the board saves the server's launch image; the next start shows it and skips the login
        assertTrue(phone.waitFor(() -> new File(phone.top().getFilesDir(), "photo/flush.png").length() > 0, 5000));
        // The second start relies on what the first left behind; the splash must show a bitmap 360
        // pixels wide before the board appears.
        Phone again = Phone.start();
        ImageView splash = again.top().findViewById(R.id.img_splash);
        assertTrue(again.waitFor(() -> splash.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth() == 360, 3000));
        assertTrue(again.screen(), on(again, MainBoardActivity.class));
    }

    /** Job 1: a newer release shows the update dialog; ignoring a plain one goes on, a forced one leaves. */
    @Test
    public void newerVersionAtStart() {
        try {
            // Publishes version code 1400 named 1.4.0 with isForce 0, so the dialog offers to
            // ignore it and the start goes on to login.
            Backdoor.release(1400, 0);
            Phone phone = Phone.start();
            assertTrue(phone.screen(), phone.waitForText("发现新版本 1.4.0", 5000));
            phone.tap("忽略该版本");
            assertTrue(phone.screen(), on(phone, LoginActivity.class));

            // isForce 1 replaces the release. The update button must hand the download address out
            // as an ACTION_VIEW intent, recorded in outside. After 3500 of settling, no activity
            // is left on top.
            Backdoor.release(1400, 1);
            Phone forced = Phone.start();
            assertTrue(forced.screen(), forced.waitForText("当前版本需要更新后才能使用", 5000));
            forced.tap("立即更新");
            assertEquals(Intent.ACTION_VIEW, forced.outside.get(0).getAction());
            assertEquals("https://cake-server.example/app.apk", forced.outside.get(0).getDataString());
            forced.settle(3500);
            assertNull(forced.screen(), forced.top());
        } finally {
            // A null version clears every release, so later tests are offered no update.
            Backdoor.release(null, 0);
        }
    }

    /** Job 1: with the server out of reach the start says so at once, keeps the screen live, and tries again 15 s later. */
    @Test
    public void serverOutOfReachAtStart() {
        Phone phone;
        try {
            Backdoor.offline(true);
            phone = Phone.start();
            // shown is taken before the wait, so the later check bounds the time from start to the
            // message plus one settle. Staying under 12000 means the message came at once, not
            // after the retry.
            long shown = System.currentTimeMillis();
            assertTrue(phone.screen(), phone.waitForText("与后台连接失败，稍后将再次尝试连接", 8000));
            phone.settle(1000);
            assertTrue(System.currentTimeMillis() - shown < 12000);
        } finally {
            // The server is back before the retry runs, so the login screen must appear within
            // 20000, which covers the 15 s retry delay.
            Backdoor.offline(false);
        }
        assertTrue(phone.screen(), phone.waitFor(() -> phone.top() instanceof LoginActivity, 20000));
    }

    /** Jobs 2, 3, 5 and 6: register with codes, channel and agreement; the uncertified account verifies its identity. */
    @Test
    public void registerThenVerifyIdentity() {
        Phone phone = toLogin();
        phone.tap("同意并继续");
        phone.tap("btn_register");
        assertTrue(on(phone, RegisterActivity.class));
        // Type 1 codes for a number no account holds; the channel, password and agreement are set
        // before submitting.
        codes(phone, "reg", "13910000002", 1);
        phone.tap("reg_rb_net_search");
        phone.type("reg_et_password", "abc123!@");
        phone.tap("reg_agree");
        phone.tap("同意并继续");
        phone.tap("btn_register");
        // Registration ends on the login screen without logging in, so the test logs in itself.
        assertTrue(phone.screen(), on(phone, LoginActivity.class));

        phone.logIn("13910000002", "abc123!@");
        // The new account has no certification, so login leads to identity verification. An empty
        // name is refused before a name and ID number are sent.
        assertTrue(phone.screen(), on(phone, UserVerifyActivity.class));
        phone.tap("btn_verify_commit");
        assertTrue(phone.screen(), phone.waitForText("请输入真实姓名", 2000));
        phone.type("verify_et_name", "张三");
        phone.type("verify_et_id_number", "110101199001011234");
        phone.tap("btn_verify_commit");
        assertTrue(phone.screen(), on(phone, MainBoardActivity.class));
    }

    /** Job 2: the screen's rules in order, then the server's refusals shown. */
    @Test
    public void registerRulesAndRefusals() {
        Backdoor.mainAccount("13910000003", "abc123!@", 0, 0);
        Phone phone = toLogin();
        phone.tap("同意并继续");
        phone.tap("btn_register");
        assertTrue(on(phone, RegisterActivity.class));
        // Submitting an empty form shows the rules in turn: channel first, then password format,
        // then agreement.
        phone.tap("btn_register");
        assertTrue(phone.screen(), phone.waitForText("请选择渠道来源", 2000));
        phone.tap("reg_rb_friend");
        // abc12345 has letters and digits but no special character, so the format rule refuses it.
        phone.type("reg_et_password", "abc12345");
        phone.tap("reg_tv_password_eye");
        shownAndEditable(phone, "reg_et_password");
        phone.tap("btn_register");
        assertTrue(phone.screen(), phone.waitForText("密码需包含字母、数字及特殊字符8-16位", 2000));
        phone.type("reg_et_password", "abc123!@");
        phone.tap("btn_register");
        assertTrue(phone.screen(), phone.waitForText("请先同意条款", 2000));

        // 13910000003 already exists, so asking for its SMS code is refused; codes then uses a
        // fresh number.
        phone.type("reg_et_phone", "13910000003");
        phone.tap("reg_tv_phone_verify_get");
        assertTrue(phone.screen(), phone.waitForText("该手机号已注册", 5000));
        codes(phone, "reg", "13910000004", 1);
        // Replaces the captcha just typed with a fixed value. The refusal comes from the server,
        // and RegisterActivity must stay on top.
        phone.type("reg_et_verify", "0000");
        phone.tap("reg_checkbox_agree");
        phone.tap("btn_register");
        assertTrue(phone.screen(), phone.waitForText("图片验证码错误", 5000));
        assertTrue(phone.top() instanceof RegisterActivity);
    }

    /** Job 4: reset a forgotten password by captcha and SMS code, then log in with the new one. */
    @Test
    public void resetForgottenPassword() {
        Backdoor.mainAccount("13910000005", "old123!@", 1, 0);
        Phone phone = toLogin();
        phone.tap("同意并继续");
        phone.tap("login_forget");
        assertTrue(on(phone, ForgetActivity.class));
        // Type 2 reads the reset code. The two passwords differ only in the last character, so the
        // mismatch rule fires first.
        codes(phone, "forget", "13910000005", 2);
        phone.type("forget_et_password_new", "new123!@");
        phone.type("forget_et_password_confirm", "new123!#");
        phone.tap("forget_tv_password_eye");
        shownAndEditable(phone, "forget_et_password_new");
        shownAndEditable(phone, "forget_et_password_confirm");
        phone.tap("btn_forget_commit");
        assertTrue(phone.screen(), phone.waitForText("输入的密码不一致", 2000));
        phone.type("forget_et_password_confirm", "new123!@");
        // The real code is read once and prefixed with x to make a wrong one, then typed alone for
        // the accepted attempt.
        String sms = Backdoor.sms("13910000005", 2);
        phone.type("forget_et_phone_verify", "x" + sms);
        phone.tap("btn_forget_commit");
        assertTrue(phone.screen(), phone.waitForText("短信验证码错误", 5000));
        phone.type("forget_et_phone_verify", sms);
        phone.tap("btn_forget_commit");
        assertTrue(phone.screen(), on(phone, LoginActivity.class));

        // Logging in with the new password shows the server stored it.
        phone.logIn("13910000005", "new123!@");
        assertTrue(phone.screen(), on(phone, MainBoardActivity.class));
    }

    /** Job 3: empty fields, the server's refusal, and the throttle on repeated taps. */
    @Test
    public void logInRefusalsAndThrottle() {
        Backdoor.mainAccount("13910000006", "abc123!@", 0, 0);
        Phone phone = toLogin();
        phone.tap("同意并继续");
        // Both fields are empty, so the refusal comes from the screen before any request.
        phone.tap("btn_login");
        assertTrue(phone.screen(), phone.waitForText("用户名或密码为空", 2000));
        phone.type("login_et_account", "13910000006");
        phone.type("login_et_password", "wrong123!@");
        // stalled holds CakeApi's class lock, so the first login request waits unanswered and the
        // second tap meets the throttle. The wrong-password refusal can only appear once the lock
        // is released.
        Backdoor.stalled(() -> {
            phone.tap("btn_login");
            phone.tap("btn_login");
            assertTrue(phone.screen(), phone.waitForText("您按得太快了", 2000));
        });
        assertTrue(phone.screen(), phone.waitForText("用户名或密码错误", 5000));
        phone.logIn("13910000006", "abc123!@"); // the reply reopened the button
        assertTrue(phone.screen(), on(phone, MainBoardActivity.class));
    }

    /** Jobs 6, 32 and 7 from the mine tab: agreement viewer, version check, log out. */
    @Test
    public void mineTabAgreementVersionLogOut() {
        Backdoor.mainAccount("13910000007", "abc123!@", 0, 0);
        Phone phone = toLogin();
        phone.tap("同意并继续");
        phone.logIn("13910000007", "abc123!@");
        assertTrue(phone.screen(), on(phone, MainBoardActivity.class));
        phone.tap("main_btn_mine");
        phone.tap("mine_ll_user_agree");
        assertTrue(phone.screen(), phone.waitForText("已同意", 2000));
        // Confirming the agreement viewer must leave no dialog open.
        phone.tap("已同意");
        assertTrue(phone.dialogs().isEmpty());

        // With no release published, the check reports the app current. Publishing 1400 then
        // offers the update, which the later button dismisses before the release is withdrawn.
        phone.tap("mine_ll_check_version");
        assertTrue(phone.screen(), phone.waitForText("当前是最新版本", 5000));
        try {
            Backdoor.release(1400, 0);
            phone.tap("mine_ll_check_version");
            assertTrue(phone.screen(), phone.waitForText("发现新版本 1.4.0", 5000));
            phone.tap("以后再说");
        } finally {
            Backdoor.release(null, 0);
        }

        // the board left with the log-out takes its traffic sampler and coin tab with it
        Fragment coin = BuyTest.fragment(phone, HippoCoinFragment.class);
        // The sampler count and the coin fragment are captured while the board is alive. After log
        // out, exactly one sampler thread must end and the fragment must be off the default
        // EventBus.
        long samplers = samplers();
        phone.tap("mine_tv_logout");
        assertTrue(phone.screen(), on(phone, LoginActivity.class));
        assertTrue(phone.waitFor(() -> samplers() == samplers - 1, 2000));
        assertFalse(EventBus.getDefault().isRegistered(coin));
        // Log out returns to login without asking for the agreement again, and keeps the account
        // name filled in.
        assertFalse(phone.screen(), phone.screen().contains("同意并继续"));
        assertEquals("13910000007", ((TextView) phone.find("login_et_account")).getText().toString());
    }
}
