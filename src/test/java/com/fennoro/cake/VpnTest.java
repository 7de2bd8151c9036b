/*
 * Exercises the tunnel jobs on a phone logged in through IpTabTest's helpers: timed node switch,
 * reconnect after a drop, network status dot, per-app black list and the standalone TestActivity.
 * State is read straight from the V2RayCore singleton (current node, running flag, bypass list)
 * and from the server through Backdoor. Drops are forced with V2RayCore.drop(). Node objects are
 * compared by identity, so a reconnect to the same address still shows as a new connection.
 */
package com.fennoro.cake;

import static com.fennoro.cake.IpTabTest.connect;
import static com.fennoro.cake.IpTabTest.login;
import static com.fennoro.cake.IpTabTest.noReconnect;
import static com.fennoro.cake.IpTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennoro.cake.core.V2RayCore;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.ReConnectSetActivity;
import com.fennoro.cake.service.V2RayVpnService;
import com.fennoro.cake.stubs.server.Backdoor;
import com.fennoro.cake.ui.MainActivity;
import com.fennoro.cake.ui.PerAppProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    /** Job 15: the interval set in ClockTimeDialog counts down on the IP tab; at zero the node is switched. */
    @Test
    public void timedSwitch() {
        Backdoor.mainAccount("13920000021", "abc123!@", 1, 0);
        Phone p = login("13920000021");
        p.tap("tv_ip_mode_set");
        assertTrue(p.waitFor(() -> p.top() instanceof ReConnectSetActivity, 3000));
        p.tap("set_clock_time_set");
        p.tap("set_clock_clock_ip");
        // Index 1 is refused by the 120-second minimum. Index 2 gives the two-minute interval,
        // shown on screen and stored on the server as 120.
        p.pick("set_clock_minute", 1);
        p.tap("set_clock_sure");
        assertTrue(p.screen(), p.waitForText("设置的时间间隔需大于等于120秒", 2000));
        p.pick("set_clock_minute", 2);
        p.tap("set_clock_sure");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "rcs_tv_interval_seconds").equals("间隔2分切换"), 5000));
        assertEquals(120, Backdoor.get("13920000021", "intervalSeconds"));
        p.tap("reconnect_set_tv_back");

        connect(p);
        // Just after connecting, the countdown reads one minute and fifty-something seconds,
        // leaving up to ten seconds between connect and check.
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_countdown").matches("1分5\\d秒后自动切换"), 3000));
        V2RayCore.Node first = V2RayCore.INSTANCE.getNode();
        // Advances the main looper's clock by 120 s, so the scheduled switch runs without real
        // waiting. A different Node instance shows the switch happened, and the countdown then
        // restarts near two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(p.screen(), p.waitFor(() -> V2RayCore.INSTANCE.getNode() != first, 8000));
        assertTrue(V2RayCore.INSTANCE.isRunning());
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_countdown").matches("1分5\\d秒后自动切换")
                && text(p, "ip_tv_table_status").equals("已连接"), 5000));
    }

    /** Job 16: after a drop the default setting reconnects to the same node; "此设置下不重连" leaves it off. */
    @Test
    public void reconnectAfterDropBySetting() {
        Backdoor.mainAccount("13920000022", "abc123!@", 1, 0);
        Phone p = login("13920000022");
        connect(p);
        V2RayCore.Node first = V2RayCore.INSTANCE.getNode();
        // With the default setting, a drop yields a new Node instance on the same address.
        // Identity proves the reconnect and address proves the node.
        V2RayCore.INSTANCE.drop();
        assertTrue(p.screen(), p.waitFor(() -> V2RayCore.INSTANCE.isRunning() && V2RayCore.INSTANCE.getNode() != first, 8000));
        assertEquals(first.getAddress(), V2RayCore.INSTANCE.getNode().getAddress());
        assertEquals("已连接", text(p, "ip_tv_table_status"));

        // a drop with the network down: the release and the first retry fail, the screen stays live
        V2RayCore.Node second = V2RayCore.INSTANCE.getNode();
        try {
            Backdoor.offline(true);
            V2RayCore.INSTANCE.drop();
            // Forty settles of 100 each; any single one taking 1500 or more means the main thread
            // was blocked while the network was down.
            for (int i = 0; i < 40; i++) {
                long t = System.currentTimeMillis();
                p.settle(100);
                assertTrue("the screen froze", System.currentTimeMillis() - t < 1500);
            }
        } finally {
            Backdoor.offline(false);
        }
        // Once online again, a retry must restore a tunnel to the first address within 12000.
        assertTrue(p.screen(), p.waitFor(() -> V2RayCore.INSTANCE.isRunning() && V2RayCore.INSTANCE.getNode() != second, 12000));
        assertEquals(first.getAddress(), V2RayCore.INSTANCE.getNode().getAddress());

        p.tap("tv_ip_mode_set");
        // After the no-reconnect setting, the next drop must leave the status unconnected, the
        // core stopped and no VPN service running.
        noReconnect(p);
        p.tap("reconnect_set_tv_back");
        V2RayCore.INSTANCE.drop();
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("未连接"), 6000));
        assertFalse(V2RayCore.INSTANCE.isRunning());
        assertNull(p.service(V2RayVpnService.class));
    }

    /** Job 17: once connected, the network check turns the status dot green. */
    @Test
    public void networkStatusDot() {
        Backdoor.mainAccount("13920000023", "abc123!@", 1, 0);
        Phone p = login("13920000023");
        connect(p);
        ImageView dot = (ImageView) p.find("ip_img_net_table_status");
        // Reads the resource the dot's drawable was created from through its Robolectric shadow.
        assertTrue(p.waitFor(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ip_net_status_green, 8000));
        V2RayCore.INSTANCE.drop(); // the link is down: red until the tunnel is back
        assertTrue(p.waitFor(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ip_net_status_red, 3000));
    }

    /** Job 33: an app put on the black list in PerAppProxyActivity is left out of the tunnel. */
    @Test
    public void blackListedAppBypassesTheTunnel() {
        // Installs a fake package in the shadow PackageManager so the per-app list has a known
        // row.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.browser";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.name = "浏览器";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        Backdoor.mainAccount("13920000024", "abc123!@", 1, 0);
        Phone p = login("13920000024");
        p.tap("main_btn_mine");
        p.tap("mine_black_list_set");
        assertTrue(p.waitFor(() -> p.top() instanceof PerAppProxyActivity, 3000));
        ListView list = (ListView) p.find("per_app_list");
        // The loop stops at the first row whose text ends with the package name on its own line.
        int row = 0;
        while (!list.getItemAtPosition(row).toString().endsWith("\ncom.example.browser")) row++;
        p.pick("per_app_list", row);
        assertTrue(list.isItemChecked(row));
        p.back();
        p.tap("main_btn_ip");
        connect(p);
        // After connecting, the core's bypass list must hold the package picked in the list.
        assertTrue(V2RayCore.INSTANCE.getBypassApps().contains("com.example.browser"));
    }

    /** Job 35: TestActivity starts the VPN on its fixed node, opens MainActivity, stops it and logs the amount. */
    @Test
    public void testActivity() {
        Phone p = Phone.start();
        assertTrue(p.waitFor(() -> p.top() instanceof LoginActivity, 8000));
        p.tap("同意并继续");
        p.top().startActivity(new Intent(p.top(), TestActivity.class));
        assertTrue(p.waitFor(() -> p.top() instanceof TestActivity, 3000));
        p.tap("启动");
        // The wait ends on either a consent prompt or a running core, and its result is not
        // asserted; answerConsent follows in both cases.
        p.waitFor(() -> p.consent != null || V2RayCore.INSTANCE.isRunning(), 3000);
        p.answerConsent(true);
        assertTrue(p.waitFor(() -> V2RayCore.INSTANCE.isRunning() && p.service(V2RayVpnService.class) != null, 3000));
        // Address, port and id must be TestActivity's fixed node.
        assertEquals("203.0.113.10", V2RayCore.INSTANCE.getNode().getAddress());
        assertEquals(33684, V2RayCore.INSTANCE.getNode().getPort());
        assertEquals("YOUR_V2RAY_USER_ID", V2RayCore.INSTANCE.getNode().getId());

        p.tap("打开主界面");
        assertTrue(p.waitFor(() -> p.top() instanceof MainActivity, 3000));
        assertTrue(p.screen(), p.waitFor(() -> text(p, "v2ray_main_node").equals("203.0.113.10:33684")
                && text(p, "v2ray_main_status").equals("已连接"), 3000));
        p.back();
        p.tap("停止");
        assertTrue(p.waitFor(() -> !V2RayCore.INSTANCE.isRunning() && p.service(V2RayVpnService.class) == null, 3000));

        // Tapping group_calculate_add must log amount=2 under tag cakeLog, read back through
        // ShadowLog.
        p.tap("group_calculate_add");
        assertTrue(ShadowLog.getLogsForTag("cakeLog").stream().anyMatch(l -> l.msg.equals("amount=2")));
    }
}
