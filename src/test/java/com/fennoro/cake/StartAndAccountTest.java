package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.stubs.server.Backdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /** Job 1 and 3: the launcher leads to the login screen; a known account logs in to the main board. */
    @Test
    public void startThenLogIn() {
        Backdoor.mainAccount("13900000001", "abc123!@", 2, 0);
        Phone phone = Phone.start();
        assertTrue(phone.waitFor(() -> phone.top() instanceof LoginActivity, 8000));
        phone.tap("同意并继续");
        phone.type("login_et_account", "13900000001");
        phone.type("login_et_password", "abc123!@");
        phone.tap("btn_login");
        assertTrue(phone.screen(), phone.waitFor(() -> phone.top() instanceof MainBoardActivity, 8000));
    }
}
