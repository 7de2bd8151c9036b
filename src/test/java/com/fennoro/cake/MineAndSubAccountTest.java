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
public class MineAndSubAccountTest {

    static Phone login(String user, String password) {
        Phone phone = Phone.start();
        assertTrue(phone.waitFor(() -> phone.top() instanceof LoginActivity, 8000));
        phone.tap("同意并继续");
        phone.type("login_et_account", user);
        phone.type("login_et_password", password);
        phone.tap("btn_login");
        assertTrue(phone.screen(), phone.waitFor(() -> phone.top() instanceof MainBoardActivity, 8000));
        return phone;
    }

    /** Job 26. */
    @Test
    public void mineHeader() {
        Backdoor.mainAccount("13940000001", "abc123!@", 2, 100);
        assertEquals("0", Backdoor.request("13940000001", "abc123!@", "other", "/user/order", "quantity", "3",
                "days", "2", "payMethod", "2", "isAutoRenew", "0", "shareIpType", "1"));
        Phone phone = login("13940000001", "abc123!@");
        phone.tap("我的");
        phone.settle(3000);
        System.out.println(phone.screen());
        phone.tap("子账号管理");
        phone.settle(3000);
        System.out.println(phone.screen());
        phone.tap("新建子账号");
        System.out.println(phone.screen());
    }
}
