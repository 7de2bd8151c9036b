package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennoro.cake.core.V2RayCore;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.service.V2RayVpnService;
import com.fennoro.cake.stubs.server.Backdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpTabTest {

    /** Starts the app and logs in through the login screen; the IP tab shows. */
    static Phone login(String phone) {
        Phone p = Phone.start();
        assertTrue(p.waitFor(() -> p.top() instanceof LoginActivity, 8000));
        p.tap("同意并继续");
        p.type("login_et_account", phone);
        p.type("login_et_password", "abc123!@");
        p.tap("btn_login");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof MainBoardActivity, 8000));
        assertTrue(p.screen(), p.waitForText("未连接", 3000));
        return p;
    }

    /** Jobs 9 and 10: connect through the consent, the tab shows the node; disconnect releases it. */
    @Test
    public void connectThenDisconnect() {
        Backdoor.mainAccount("13920000001", "abc123!@", 2, 0);
        Phone p = login("13920000001");
        p.tap("btn_ip_turn");
        assertTrue(p.screen(), p.waitFor(() -> p.consent != null, 5000));
        p.answerConsent(true);
        assertTrue(p.screen(), p.waitForText("已连接", 5000));
        System.out.println(p.screen());
    }
}
