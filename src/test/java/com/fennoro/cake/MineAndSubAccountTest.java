/*
 * Robolectric tests for the mine tab and sub-account management: the header and banner, the
 * sub-account list with paging, search and creation, the row actions, the quota and city-range
 * settings, the connection records, and the customer-service and help links. Accounts are seeded
 * through `Backdoor`, and extra server state is made with `Backdoor.request` as other devices.
 * `mine` logs in and waits for the header. `rows` and the pull-up helpers drive list paging.
 * `closed` checks that a finished dialog has left the EventBus, and `browsed` reads the last
 * intent sent outside the app.
 */
package com.fennoro.cake;

import static com.fennoro.cake.IpTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennoro.cake.second.biz.model.enums.IpModeTagEnum;
import com.fennoro.cake.second.biz.ui.BrowserActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.second.biz.ui.SubAccountSetActivity;
import com.fennoro.cake.second.custom.TextViewChecked;
import com.fennoro.cake.stubs.server.Backdoor;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineAndSubAccountTest {
    /**
     * Used both for main accounts and for every sub created by `newSub`.
     */
    static final String PW = "abc123!@";

    /** Starts the app, logs in through the login screen and opens the mine tab. */
    static Phone mine(String user) {
        Phone p = Phone.loggedIn(user, PW);
        p.tap("我的");
        // The header prefix shows only once the account data has arrived, so later reads of the
        // tab see loaded values.
        assertTrue(p.screen(), p.waitFor(() -> text(p, "mine_tv_amount").startsWith("当前订购"), 8000));
        return p;
    }

    static int rows(Phone p, String list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) p.find(list)).getAdapter();
        // -1 means no adapter yet, which keeps waits on a row count from passing before the list
        // is set up.
        return a == null ? -1 : a.getItemCount();
    }

    /** Pulls the list up (scrolling it to its end first) until it holds n rows. */
    static void pullUpTo(Phone p, String layout, String list, int n) {
        // The loop may stop early once enough rows exist; the exact check then fails if more than
        // n were loaded.
        pullUpUntil(p, layout, () -> rows(p, list) >= n);
        assertEquals(n, rows(p, list));
    }

    /** Pulls the list up (scrolling it to its end first) until the screen shows text. */
    static void pullUpUntil(Phone p, String layout, String text) {
        pullUpUntil(p, layout, () -> p.screen().contains(text));
        assertTrue(p.screen(), p.screen().contains(text));
    }

    private static void pullUpUntil(Phone p, String layout, BooleanSupplier done) {
        // The condition is checked before each pull, so nothing is swiped when it already holds.
        // After 10 tries the helper returns quietly, and the public callers assert afterwards.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            p.swipe(layout, -300);
            p.settle(700);
        }
    }

    static void newSub(String main, String name) {
        // Each sub gets the same password, real name and ID number, and the reply must be code
        // "0".
        assertEquals("0", Backdoor.request(main, PW, "other", "/user/subUser/saveAdd", "username", name,
                "password", PW, "realName", "张三", "idCard", "110101199001011234"));
    }

    /** Creates a sub account through the list's new-account dialog; the list then shows its first page again. */
    static void newSubInDialog(Phone p, String name, String password) {
        p.tap("新建子账号");
        // The dialog is kept before it closes so that `closed` can check it afterwards; `get(0)`
        // expects it to be the only one.
        Dialog dialog = p.dialogs().get(0);
        p.type("dlg_sub_new_name", name);
        p.type("dlg_sub_new_password", password);
        p.type("dlg_sub_new_real_name", "李四");
        p.type("dlg_sub_new_id_card", "110101199001011234");
        p.tap("完成");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty() && p.screen().contains("刷新成功"), 5000));
        // The list is back on its first page, 10 rows, even though more subs exist.
        assertEquals(10, rows(p, "sub_accounts_list"));
        closed(dialog);
    }

    /** A closed dialog takes no more replies: it has left the event bus. */
    static void closed(Dialog dialog) {
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    /** The address last handed to the browser chooser. */
    static String browsed(Phone p) {
        // The last intent in `p.outside` must be a chooser; the address is read from the intent it
        // wraps under EXTRA_INTENT.
        Intent chooser = p.outside.get(p.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    /** Job 26: phone, count and spend, device code, version; the server's banner opens its link. */
    @Test
    public void mineHeaderAndBanner() throws Exception {
        Backdoor.mainAccount("13940000001", PW, 2, 100);
        // bought 3 IPs for 2 days with coins on another phone: 6.00 spent
        assertEquals("0", Backdoor.request("13940000001", PW, "other", "/user/order", "quantity", "3",
                "days", "2", "payMethod", "2", "isAutoRenew", "0", "shareIpType", "1"));
        // The browser is installed first so the banner tap yields a chooser intent rather than an
        // error.
        Phone.installBrowser();
        Phone p = mine("13940000001");
        // The count reads 3 from this order, not the 2 the account was seeded with.
        assertTrue(p.screen(), p.waitForText("当前订购 3个 · 消费总额 6.00元", 5000));
        assertEquals("13940000001", text(p, "mine_phone"));
        // The device code must start with one of the three prefixes, followed by word characters.
        assertTrue(text(p, "mine_txt_device_code").matches("(ds|ad|rs)\\w+"));
        assertEquals("1.3.33", text(p, "mine_tv_version_name"));
        ImageView banner = (ImageView) p.find("mine_img_banner");
        // the server's 720×200 picture, not the 64×32 error placeholder
        assertTrue(p.waitFor(() -> banner.getDrawable() != null
                && banner.getDrawable().getIntrinsicWidth() > 3 * banner.getDrawable().getIntrinsicHeight(), 8000));
        p.tap("mine_img_banner");
        assertEquals("https://support.example/", browsed(p));
    }

    /** Job 28: list, create, further pages by pulling up, search, refresh by pulling down. */
    @Test
    public void subAccountListCreateSearchPages() {
        Backdoor.mainAccount("13940000002", PW, 2, 0);
        // Eleven subs fill a 10-row first page and leave 1 over; with the one made in the dialog,
        // pulls reach 12.
        for (int i = 1; i <= 11; i++) newSub("13940000002", "zh_40002_" + i);
        Phone p = mine("13940000002");
        p.tap("子账号管理");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 10, 5000));

        newSubInDialog(p, "40002boss", "abcd1234");

        // a refused further page stops the footer and is asked for again on the next pull
        try {
            // Refusals are cleared in `finally`, so a failed assertion does not leave later
            // requests refused.
            Backdoor.refusing("/user/subUser/list", "系统繁忙");
            pullUpUntil(p, "sub_account_list_refreshLayout", "系统繁忙");
        } finally {
            Backdoor.refusing("/user/subUser/list", null);
        }
        pullUpTo(p, "sub_account_list_refreshLayout", "sub_accounts_list", 12);
        pullUpUntil(p, "sub_account_list_refreshLayout", "没有更多了");
        // The name typed as "40002boss" is listed with the "zh_" prefix.
        assertTrue(p.screen(), p.screen().contains("zh_40002boss"));

        p.type("sub_account_search_name", "boss");
        p.tap("搜索");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 1, 5000));
        assertTrue(p.screen().contains("zh_40002boss"));

        p.type("sub_account_search_name", "");
        // Up to three pull-downs, each followed by a second's settle, until the search's single
        // row is replaced.
        for (int i = 0; i < 3 && rows(p, "sub_accounts_list") == 1; i++) {
            p.swipe("sub_account_list_refreshLayout", 300);
            p.settle(1000);
        }
        assertEquals(10, rows(p, "sub_accounts_list"));
        // The trailing newline tells zh_40002_1 apart from zh_40002_10 and zh_40002_11.
        assertTrue(p.screen().contains("zh_40002_1\n"));
    }

    /** Job 28: the info dialog; reset connections, reset password and close on a sub's row. */
    @Test
    public void subAccountRowActions() {
        Backdoor.mainAccount("13940000003", PW, 2, 0);
        // The sub quota is set first so the sub's connection on the next lines is accepted, giving
        // the count of 1.
        assertEquals("0", Backdoor.request("13940000003", PW, "other", "/user/saveSubProxyNum", "subProxyNum", "2"));
        newSub("13940000003", "zh_40003a");
        assertEquals("0", Backdoor.request("zh_40003a", PW, "phone-b", "/user/switchProxy", "tag", "_1_,_2_"));
        Phone p = mine("13940000003");
        p.tap("子账号管理");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 1, 5000));
        assertEquals("1", text(p, "item_sub_connect_num"));

        p.tap("说明");
        assertTrue(p.screen().contains("子账户功能主要便于企业客户的使用"));
        p.tap("知道了");
        assertTrue(p.dialogs().isEmpty());

        p.tap("重置连接");
        p.tap("确定");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "item_sub_connect_num").equals("0"), 5000));

        p.tap("重置密码");
        Dialog reset = p.dialogs().get(0);
        p.type("sub_reset_password_new", "newpass99");
        // Mismatched entries are refused locally, and the dialog stays open for the retry.
        p.type("sub_reset_password_new_again", "newpass98");
        p.tap("确定");
        assertTrue(p.screen(), p.waitForText("请确认输入密码一致", 3000));
        p.type("sub_reset_password_new_again", "newpass99");
        p.tap("确定");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty(), 5000));
        // The old password must now fail and the new one succeed against `/user/my`.
        assertNotEquals("0", Backdoor.request("zh_40003a", PW, "phone-b", "/user/my"));
        assertEquals("0", Backdoor.request("zh_40003a", "newpass99", "phone-b", "/user/my"));
        closed(reset);

        p.tap("关闭");
        Dialog close = p.dialogs().get(0);
        assertTrue(p.screen().contains("永久关闭"));
        p.tap("确定");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty() && p.screen().contains("已关闭"), 5000));
        // After closing, even the new password no longer logs the sub in.
        assertNotEquals("0", Backdoor.request("zh_40003a", "newpass99", "phone-b", "/user/my"));
        closed(close);
    }

    /** Job 28's refusals: missing fields and a short password stay local; a taken name shows the server's word. */
    @Test
    public void subAccountCreateRefused() {
        Backdoor.mainAccount("13940000007", PW, 2, 0);
        newSub("13940000007", "zh_40007a");
        Phone p = mine("13940000007");
        p.tap("子账号管理");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 1, 5000));
        p.tap("新建子账号");
        // The name is typed without the prefix, and "zh_40007a" already exists, so the server
        // refuses it once the local checks pass.
        p.type("dlg_sub_new_name", "40007a");
        p.type("dlg_sub_new_password", "abcd123");
        p.tap("完成");
        // Real name and ID card are still empty, so creation is refused before the password is
        // checked.
        assertTrue(p.screen(), p.waitForText("请填写完信息再创建子帐户", 3000));
        p.type("dlg_sub_new_real_name", "李四");
        p.type("dlg_sub_new_id_card", "110101199001011234");
        p.tap("完成");
        // "abcd123" has 7 characters, below the 8 the message asks for; "abcd1234" then passes.
        assertTrue(p.screen(), p.waitForText("密码位数在8-16位之间", 3000));
        p.type("dlg_sub_new_password", "abcd1234");
        p.tap("完成");
        assertTrue(p.screen(), p.waitForText("用户名已存在", 5000));
        // The dialog stays open after the server's refusal.
        assertEquals(1, p.dialogs().size());
    }

    /**
     * Finds the row holding the city's text and returns the check state of the first
     * `TextViewChecked` in it; a row without one fails the test with an AssertionError.
     */
    static boolean checked(Phone p, String city) {
        ViewGroup row = (ViewGroup) p.find(city).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextViewChecked) return ((TextViewChecked) row.getChildAt(i)).isChecked();
        }
        throw new AssertionError("no check on the row of " + city);
    }

    /** Job 29: connection quotas through the dialog; the normal city range saved and shown again. */
    @Test
    public void subAccountSettings() {
        Backdoor.mainAccount("13940000004", PW, 2, 0);
        Phone p = mine("13940000004");
        p.tap("子账号管理");
        p.tap("子账号设置");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof SubAccountSetActivity
                && text(p, "sub_connect_num").equals("0") && text(p, "sub_connect_num_flow").equals("0"), 5000));

        p.tap("常规IP连接数");
        Dialog num = p.dialogs().get(0);
        // Two taps on add raise the normal quota from 0 to 2, and one tap later sets the
        // high-traffic quota to 1.
        p.tap("group_calculate_add");
        p.tap("group_calculate_add");
        p.tap("保存");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty() && text(p, "sub_connect_num").equals("2"), 5000));
        closed(num);
        p.tap("大流量IP连接数");
        p.tap("group_calculate_add");
        p.tap("保存");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty() && text(p, "sub_connect_num_flow").equals("1"), 5000));
        // Saving the high-traffic quota leaves the normal one unchanged.
        assertEquals("2", text(p, "sub_connect_num"));

        p.tap("常规IP城市范围");
        assertTrue(p.screen(), p.waitForText("北京市", 5000));
        p.settle(300);
        p.tap("北京市");
        // Picking a city clears the random choice.
        assertFalse(((TextViewChecked) p.find("area_tv_random")).isChecked());
        p.tap("保存");
        assertTrue(p.screen(), p.waitForText("子帐户城市权限设置成功", 5000));
        // the normal range's mode is kept under its own type, apart from the high-traffic one
        assertEquals(IpModeTagEnum.IP_MODE_TAG_ALL.getValue(), AngApplication.Companion.getACache().getAsString("sub_ip_turn_tag"));
        p.tap("返回");
        p.tap("大流量IP城市范围");
        assertTrue(p.screen(), p.waitForText("上海市", 5000));
        p.settle(300); // the saved choice is ticked after the list shows
        p.tap("上海市");
        p.tap("保存");
        p.settle(500);
        p.tap("返回");

        p.tap("常规IP城市范围");
        // Reopened, the normal range keeps Beijing and not the Shanghai chosen for the
        // high-traffic range, so each range is saved on its own.
        assertTrue(p.screen(), p.waitFor(() -> p.screen().contains("上海市") && checked(p, "北京市"), 5000));
        assertFalse(checked(p, "上海市"));
        assertFalse(((TextViewChecked) p.find("area_tv_random")).isChecked());
        p.tap("返回");
        p.tap("大流量IP城市范围");
        assertTrue(p.screen(), p.waitFor(() -> p.screen().contains("上海市") && checked(p, "上海市"), 5000));
        assertFalse(checked(p, "北京市"));
    }

    /** Job 30: the connection records of all subs by pages, and one sub's from its row. */
    @Test
    public void subConnectRecords() {
        Backdoor.mainAccount("13940000005", PW, 2, 0);
        assertEquals("0", Backdoor.request("13940000005", PW, "other", "/user/saveSubProxyNum", "subProxyNum", "1"));
        newSub("13940000005", "zh_40005a");
        newSub("13940000005", "zh_40005b");
        // Six connect and stop rounds by one sub, plus one connection by the other, make the rows
        // later pulled in up to 13.
        for (int i = 0; i < 6; i++) {
            assertEquals("0", Backdoor.request("zh_40005a", PW, "phone-a", "/user/switchProxy", "tag", "_1_,_2_"));
            assertEquals("0", Backdoor.request("zh_40005a", PW, "phone-a", "/user/stopProxy"));
        }
        assertEquals("0", Backdoor.request("zh_40005b", PW, "phone-b", "/user/switchProxy", "tag", "_1_,_2_"));
        Phone p = mine("13940000005");
        // the first page and a further one refused; the next pull up shows the further page
        try {
            Backdoor.refusing("/user/subUserLogConnect/list", "系统繁忙");
            p.tap("子账号记录");
            // The first page is refused, then a further page is refused with a different message,
            // and each message is checked separately.
            assertTrue(p.screen(), p.waitForText("系统繁忙", 5000));
            Backdoor.refusing("/user/subUserLogConnect/list", "请稍后再试");
            pullUpUntil(p, "sub_connect_list_refreshLayout", "请稍后再试");
        } finally {
            Backdoor.refusing("/user/subUserLogConnect/list", null);
        }
        // With refusals cleared, pulls continue until exactly 3 rows are held; a pull-down then
        // reloads a full 10-row first page.
        pullUpTo(p, "sub_connect_list_refreshLayout", "sub_connect_list", 3);
        p.swipe("sub_connect_list_refreshLayout", 300);
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_connect_list") == 10, 5000));
        assertTrue(p.screen(), p.screen().contains("zh_40005b"));
        pullUpTo(p, "sub_connect_list_refreshLayout", "sub_connect_list", 13);
        p.back();

        p.tap("子账号管理");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 2, 5000));
        // `getChildAt(1)` is the second row attached to the list, here the second sub, whose
        // records button is clicked by id.
        View second = ((RecyclerView) p.find("sub_accounts_list")).getChildAt(1);
        second.findViewById(R.id.item_sub_account_connect_record).performClick();
        p.settle(100);
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_connect_list") == 1, 5000));
        // Records opened from a row show only that sub's connections.
        assertTrue(p.screen(), p.screen().contains("zh_40005b") && !p.screen().contains("zh_40005a"));
    }

    /** Job 31: customer service in the in-app browser with the account; help in the phone's browser. */
    @Test
    public void customerServiceAndHelp() throws Exception {
        Backdoor.mainAccount("13940000006", PW, 2, 0);
        Phone p = mine("13940000006");
        p.tap("联系客服");
        assertTrue(p.waitFor(() -> p.top() instanceof BrowserActivity, 3000));
        assertEquals("https://support.example/hippoIpSpiritWebServ!chatwin?phone=13940000006&accountType=1&userName=13940000006",
                shadowOf((WebView) p.find("browser_web_view")).getLastLoadedUrl());
        p.tap("返回");
        assertTrue(p.waitFor(() -> p.top() instanceof MainBoardActivity, 3000));

        p.tap("帮助");
        // With no browser installed, help shows an error; after installing one, the same tap
        // yields a chooser.
        assertTrue(p.screen(), p.waitForText("链接错误或无浏览器", 3000));
        Phone.installBrowser();
        p.tap("帮助");
        assertEquals("https://help.example/help/help.html", browsed(p));
    }
}
