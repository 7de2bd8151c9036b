package com.fennoro.cake;

import static com.fennoro.cake.MineAndSubAccountTest.PW;
import static com.fennoro.cake.MineAndSubAccountTest.mine;
import static com.fennoro.cake.MineAndSubAccountTest.newSub;
import static com.fennoro.cake.MineAndSubAccountTest.newSubInDialog;
import static com.fennoro.cake.MineAndSubAccountTest.pullUpTo;
import static com.fennoro.cake.MineAndSubAccountTest.rows;
import static com.fennoro.cake.IpTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fennoro.cake.second.biz.ui.AreaSelectActivity;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.second.biz.ui.fragment.BuyFlowFragment;
import com.fennoro.cake.stubs.server.Backdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plain slips of gaps/slips.md, each seen as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    static void pickArea(Phone p, String row) {
        p.tap("IP");
        p.settle(2000); // the area row refuses taps less than 2 s apart
        p.tap("ip_tv_area");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof AreaSelectActivity && p.screen().contains("北京市"), 5000));
        p.settle(300); // the saved choice is ticked 50 ms after the list shows
        p.tap(row);
        p.tap("保存");
        p.tap("返回");
        assertTrue(p.waitFor(() -> p.top() instanceof MainBoardActivity, 3000));
    }

    /** Slip 1: a sub account sees its own mine tab, and connects with its own cities, not the main account's. */
    @Test
    public void subAccountIsNoMainAccount() {
        Backdoor.mainAccount("13940000011", PW, 3, 0);
        Backdoor.request("13940000011", PW, "other", "/user/saveSubProxyNum", "subProxyNum", "2");
        Backdoor.request("13940000011", PW, "other", "/user/saveSubCityTag", "subTag", "_1_,_2_", "subCity", "北京市");
        newSub("13940000011", "zh_40011a");
        Phone p = mine("13940000011");
        pickArea(p, "上海市");
        assertEquals("上海市", text(p, "ip_tv_area"));
        p.tap("我的");
        p.tap("退出登录");
        assertTrue(p.waitFor(() -> p.top() instanceof LoginActivity, 5000));
        p.logIn("zh_40011a", PW);
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof MainBoardActivity, 8000));

        p.tap("我的");
        assertTrue(p.screen(), p.waitFor(() -> text(p, "mine_tv_amount").equals("当前订购 2个"), 5000));
        assertEquals("zh_40011a", text(p, "mine_phone"));
        for (String row : new String[] {"子账号管理", "子账号记录", "购买记录", "断线重连"}) {
            assertFalse(row, p.screen().contains(row));
        }

        p.tap("IP");
        p.tap("btn_ip_turn");
        p.waitFor(() -> p.consent != null, 5000);
        p.answerConsent(true);
        assertTrue(p.screen(), p.waitFor(() -> text(p, "ip_tv_table_status").equals("已连接"), 8000));
        assertEquals("北京市", text(p, "ip_tv_table_area"));
    }

    /**
     * Slip 2: the high-traffic page shows its price once the packets arrive. An exclusive-IP account's
     * data leaves that price alone, so the packets alone must set it.
     */
    @Test
    public void flowPagePriceShowsWhenPacketsArrive() {
        Backdoor.mainAccount("13940000012", PW, 0, 0);
        Backdoor.exclusiveIps("13940000012", "node-11");
        Phone p = mine("13940000012");
        p.tap("购买");
        p.tap("大流量IP");
        assertTrue(p.screen(), p.waitFor(() -> flowPrice(p).equals("¥1"), 5000));
    }

    static String flowPrice(Phone p) {
        Fragment flow = BuyTest.fragment(p, BuyFlowFragment.class);
        return flow == null || flow.getView() == null ? ""
                : ((TextView) flow.getView().findViewById(R.id.buy_tv_pirce)).getText().toString();
    }

    /** Slip 3: a connection quota of 0 shows as 0 and is saved as 0. */
    @Test
    public void zeroQuotaStaysZero() {
        Backdoor.mainAccount("13940000013", PW, 2, 0);
        Phone p = mine("13940000013");
        p.tap("子账号管理");
        p.tap("子账号设置");
        assertTrue(p.screen(), p.waitFor(() -> p.screen().contains("常规IP连接数\n0\n"), 5000));
        p.tap("常规IP连接数");
        assertEquals("0", text(p, "group_calculate_content"));
        p.tap("保存");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().isEmpty(), 5000));
        p.settle(500);
        assertEquals("0", text(p, "sub_connect_num"));
    }

    /** Slip 4: after "random" is saved the IP tab shows 随机, and the picker adds no "(0)" row. */
    @Test
    public void savedRandomShowsRandom() {
        Backdoor.mainAccount("13940000014", PW, 2, 0);
        Phone p = mine("13940000014");
        pickArea(p, "上海市");
        assertEquals("上海市", text(p, "ip_tv_area"));
        pickArea(p, "随机");
        assertEquals("随机", text(p, "ip_tv_area"));
        p.settle(2000);
        p.tap("ip_tv_area");
        assertTrue(p.screen(), p.waitForText("北京市", 5000));
        assertFalse(p.screen(), p.screen().contains("(0)"));
    }

    /** Slip 5: a search, a new account or a reset after a further page was loaded show page 1. */
    @Test
    public void firstPageAfterPaging() {
        Backdoor.mainAccount("13940000015", PW, 2, 0);
        for (int i = 1; i <= 11; i++) newSub("13940000015", "zh_40015_" + i);
        newSub("13940000015", "zh_40015q");
        Phone p = mine("13940000015");
        p.tap("子账号管理");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 10, 5000));
        pullUpTo(p, "sub_account_list_refreshLayout", "sub_accounts_list", 12);
        p.tap("重置连接");
        p.tap("确定");
        assertTrue(p.screen(), p.waitForText("刷新成功", 5000));
        assertEquals(10, rows(p, "sub_accounts_list"));

        pullUpTo(p, "sub_account_list_refreshLayout", "sub_accounts_list", 12);
        newSubInDialog(p, "40015r", PW);

        pullUpTo(p, "sub_account_list_refreshLayout", "sub_accounts_list", 13);
        p.type("sub_account_search_name", "q");
        p.tap("搜索");
        assertTrue(p.screen(), p.waitFor(() -> rows(p, "sub_accounts_list") == 1, 5000));
        assertTrue(p.screen(), p.screen().contains("zh_40015q"));
    }
}
