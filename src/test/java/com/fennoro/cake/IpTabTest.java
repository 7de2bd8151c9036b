package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.fennoro.cake.core.V2RayCore;
import com.fennoro.cake.second.biz.ui.AreaSelectActivity;
import com.fennoro.cake.second.biz.ui.AreaSelectSeniorActivity;
import com.fennoro.cake.second.biz.ui.AreaSelectSubActivity;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.second.biz.ui.ReConnectSetActivity;
import com.fennoro.cake.service.V2RayVpnService;
import com.fennoro.cake.stubs.server.Backdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpTabTest {

    /** Starts the app and logs in through the login screen; the IP tab shows. */
    static Phone login(String name) {
        Phone p = Phone.loggedIn(name, "abc123!@");
        countShown(p);
        return p;
    }

    static void logIn(Phone p, String name) {
        p.logIn(name, "abc123!@");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof MainBoardActivity, 8000));
        countShown(p);
    }

    /** The tab has its account data once the IP count shows. */
    static void countShown(Phone p) {
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_use_statistics").contains("/"), 8000));
    }

    static String text(Phone p, String id) {
        return ((TextView) p.find(id)).getText().toString();
    }

    /** Taps the connect button, gives the VPN consent when asked, and waits for the connected state. */
    static void connect(Phone p) {
        p.tap("btn_ip_turn");
        p.waitFor(() -> p.consent != null || text(p, "ip_tv_table_status").equals("已连接"), 5000);
        p.answerConsent(true);
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("已连接"), 5000));
    }

    /** On the reconnect settings screen: picks "不重连" in the dialog; the screen then describes it. */
    static void noReconnect(Phone p) {
        p.tap("rcs_txt_reconnect_set");
        p.tap("不重连");
        p.tap("dlg_btn_reconnect_ok");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "rcs_txt_reconnect_desc").equals("此设置下不重连"), 5000));
    }

    static void disconnect(Phone p) {
        p.tap("btn_ip_turn");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("未连接")
                && !p.screen().contains("正在断开"), 6000));
    }

    /** Jobs 9 and 10: connect through the consent; area, node and public IP show; disconnect releases the node. */
    @Test
    public void connectThenDisconnect() {
        Backdoor.mainAccount("13920000001", "abc123!@", 2, 0);
        Phone p = login("13920000001");
        p.tap("btn_ip_turn");
        assertTrue(p.screen(), p.waitFor(() -> p.consent != null, 5000));
        assertEquals("切换中", text(p, "ip_tv_table_status"));
        p.answerConsent(true);
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("已连接"), 5000));
        assertTrue(V2RayCore.INSTANCE.isRunning());
        String ip = V2RayCore.INSTANCE.getNode().getAddress();
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_ip").equals(ip), 8000));
        assertFalse(text(p, "ip_tv_table_area").isEmpty());
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_use_statistics").equals("1/2"), 6000));
        // the type picker is hidden while connected; the type stays clear of its label "IP类型"
        View type = p.find("ip_tv_ip_type");
        assertTrue(type.getLeft() >= ((ViewGroup) type.getParent()).getChildAt(0).getRight());

        disconnect(p);
        assertFalse(V2RayCore.INSTANCE.isRunning());
        assertNull(p.service(V2RayVpnService.class));
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_use_statistics").equals("0/2"), 6000));
    }

    /** Job 9's refusals: a denied consent releases the node; an expired plan shows the server's message. */
    @Test
    public void consentDeniedThenPlanExpired() {
        Backdoor.mainAccount("13920000002", "abc123!@", 1, 0);
        Phone p = login("13920000002");
        p.tap("btn_ip_turn");
        assertTrue(p.screen(), p.waitFor(() -> p.consent != null, 5000));
        p.back();
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("未连接"), 5000));
        assertNull(p.service(V2RayVpnService.class));
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_use_statistics").equals("0/1"), 6000));

        Backdoor.set("13920000002", "deadlineTime", 1);
        p.settle(2000); // the button stays locked for a moment after the reply
        p.tap("btn_ip_turn");
        assertTrue(p.screen(), p.waitForText("没有可用的IP，请先购买或续费", 5000));
        assertEquals("未连接", text(p, "ip_tv_table_status"));
        assertNull(p.consent);
    }

    /** Job 11, main account: a city picked in AreaSelectActivity is where the next node is. */
    @Test
    public void pickAreaThenConnectThere() {
        Backdoor.mainAccount("13920000003", "abc123!@", 1, 0);
        Phone p = login("13920000003");
        assertEquals("随机", text(p, "ip_tv_area"));
        p.tap("ip_rl_area_select");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof AreaSelectActivity, 3000));
        assertTrue(p.screen(), p.waitForText("深圳市", 5000));
        p.tap("深圳市");
        p.tap("area_btn_save");
        p.tap("area_tv_back");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_area").equals("深圳市"), 3000));
        connect(p);
        assertEquals("深圳市", text(p, "ip_tv_table_area"));
        assertEquals("203.0.113.15", V2RayCore.INSTANCE.getNode().getAddress());
        disconnect(p);
    }

    /** Job 11, sub account: AreaSelectSubActivity offers its city range; the node is from the pick. */
    @Test
    public void subAccountPicksWithinItsRange() {
        Backdoor.mainAccount("13920000004", "abc123!@", 2, 0);
        Backdoor.subAccount("13920000004", "13920000005", "abc123!@", 1, "上海市,杭州市");
        Phone p = login("13920000005");
        p.tap("ip_rl_area_select");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof AreaSelectSubActivity, 3000));
        assertTrue(p.screen(), p.waitForText("杭州市", 5000));
        assertFalse(p.screen(), p.screen().contains("北京市"));
        p.tap("杭州市");
        p.tap("area_sub_btn_save");
        p.tap("area_sub_tv_back");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_area").equals("杭州市"), 3000));
        connect(p);
        assertEquals("杭州市", text(p, "ip_tv_table_area"));
        disconnect(p);
    }

    /** Job 11, exclusive IPs: AreaSelectSeniorActivity lists the account's own IPs; the picked one is used. */
    @Test
    public void exclusiveIpPicked() {
        Backdoor.mainAccount("13920000006", "abc123!@", 0, 0);
        Backdoor.exclusiveIps("13920000006", "node-11", "node-12");
        Phone p = login("13920000006");
        assertEquals("专属IP选择", text(p, "ip_area_title"));
        p.tap("ip_rl_area_select");
        assertTrue(p.waitFor(() -> p.top() instanceof AreaSelectSeniorActivity, 3000));
        assertTrue(p.screen(), p.waitForText("武汉市", 5000));
        p.tap("武汉市");
        p.tap("area_senior_btn_save");
        p.tap("area_senior_tv_back");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_area").equals("武汉市"), 3000));
        connect(p);
        assertEquals("武汉市", text(p, "ip_tv_table_area"));
        assertEquals("203.0.113.21", V2RayCore.INSTANCE.getNode().getAddress());
        disconnect(p);
    }

    /** Job 12: the high-traffic type shows its own count and expiry and connects to a high-traffic node. */
    @Test
    public void highTrafficType() {
        Backdoor.mainAccount("13920000007", "abc123!@", 2, 0);
        Backdoor.set("13920000007", "proxyNumBig", 3);
        Backdoor.set("13920000007", "deadlineTimeBig", Backdoor.get("13920000007", "deadlineTime") + 86400_000L * 365);
        Phone p = login("13920000007");
        String normalExpiry = text(p, "ip_tv_expire");
        assertEquals("0/2", text(p, "ip_tv_use_statistics"));
        p.pick("sp_share_ip_type", 1);
        assertEquals("大流量IP", text(p, "ip_tv_ip_type"));
        assertEquals("0/3", text(p, "ip_tv_use_statistics"));
        assertFalse(normalExpiry, text(p, "ip_tv_expire").equals(normalExpiry));
        connect(p);
        assertTrue(V2RayCore.INSTANCE.getNode().getAddress().matches("203\\.0\\.113\\.1[45789]"));
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_use_statistics").equals("1/3"), 6000));
        disconnect(p);
    }

    /** Job 13: in bind mode the next connect asks for the node held before. */
    @Test
    public void bindModeKeepsTheNode() {
        Backdoor.mainAccount("13920000008", "abc123!@", 1, 0);
        Phone p = login("13920000008");
        p.tap("tv_ip_mode");
        p.tap("绑定模式");
        p.tap("确定");
        connect(p);
        String node = V2RayCore.INSTANCE.getNode().getAddress();
        disconnect(p);
        p.settle(2500); // the button unlocks after the reply
        connect(p);
        assertEquals(node, V2RayCore.INSTANCE.getNode().getAddress());
    }

    /**
     * Job 14: a failed release is recorded and uploaded when the tab opens again; the heartbeat
     * then closes a tunnel whose node the server no longer assigns.
     */
    @Test
    public void heartbeatClosesLostNodeAndFailuresUpload() {
        Backdoor.mainAccount("13920000009", "abc123!@", 1, 0);
        Phone p = login("13920000009");
        connect(p);
        try {
            Backdoor.offline(true);
            p.tap("btn_ip_turn");
            assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("未连接"), 8000));
        } finally {
            Backdoor.offline(false);
        }
        p.settle(2500);
        connect(p);
        Backdoor.set("13920000009", "deadlineTime", 1); // the plan runs out
        p.tap("main_btn_mine");
        p.tap("mine_tv_logout");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof LoginActivity, 5000));
        logIn(p, "13920000009");
        assertTrue(Backdoor.failures().toString(), Backdoor.failures().stream()
                .anyMatch(f -> f.startsWith(Backdoor.get("13920000009", "id") + ",") && f.endsWith(",关闭失败,o")));
        assertTrue(p.screen(), p.waitFor(() -> !V2RayCore.INSTANCE.isRunning(), 6000));
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("未连接"), 5000));
    }

    /** Job 18: the reconnect setting from the IP tab's settings screen and from the mine tab's switch. */
    @Test
    public void reconnectSettings() {
        Backdoor.mainAccount("13920000010", "abc123!@", 1, 0);
        Phone p = login("13920000010");
        p.tap("tv_ip_mode_set");
        assertTrue(p.waitFor(() -> p.top() instanceof ReConnectSetActivity, 3000));
        noReconnect(p);
        assertEquals(2, Backdoor.get("13920000010", "isReconnect"));
        p.tap("reconnect_set_tv_back");

        p.tap("main_btn_mine");
        p.tap("mine_sw_reconnect"); // on: asks first
        assertTrue(p.screen(), p.waitForText("重置连接后当前连接将断开，是否继续？", 2000));
        p.tap("dlg_btn_connect_reset_cancel");
        assertTrue(p.waitFor(() -> !((Switch) p.find("mine_sw_reconnect")).isChecked(), 2000));
        p.tap("mine_sw_reconnect");
        p.tap("dlg_btn_connect_reset_sure");
        assertTrue(p.waitFor(() -> Backdoor.get("13920000010", "isReconnect") == 1, 5000));
        p.settle(1000);
        p.tap("mine_ll_reconnect_set");
        assertTrue(p.waitFor(() -> p.top() instanceof ReConnectSetActivity, 3000));
        assertEquals("3次绑定切换 3次随机", text(p, "rcs_txt_reconnect_desc"));
        p.tap("reconnect_set_tv_back");
        p.tap("mine_sw_reconnect"); // off: at once
        assertTrue(p.waitFor(() -> Backdoor.get("13920000010", "isReconnect") == 0, 5000));
    }
}
