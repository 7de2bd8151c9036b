/*
 * Robolectric tests that drive the app through a `Phone` helper against a stub server seeded with
 * `Backdoor`. They cover the coin recharge tab, the exclusive-IP buy page, the purchase records
 * list and paying a pending exclusive order from those records. Each test seeds its own account
 * under a distinct phone number. `renew` adds orders from another device. `records` opens the
 * list, and `changeMethod` swaps the payment row inside an open pay dialog.
 */
package com.fennoro.cake;

import static com.fennoro.cake.BuyTest.PW;
import static com.fennoro.cake.BuyTest.in;
import static com.fennoro.cake.BuyTest.login;
import static com.fennoro.cake.BuyTest.page;
import static com.fennoro.cake.BuyTest.payWith;
import static com.fennoro.cake.BuyTest.seen;
import static com.fennoro.cake.BuyTest.tapIn;
import static com.fennoro.cake.BuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoro.cake.second.biz.ui.BuyRecordActivity;
import com.fennoro.cake.second.biz.ui.PayQRCodeActivity;
import com.fennoro.cake.second.biz.ui.fragment.BuyFragment;
import com.fennoro.cake.second.biz.ui.fragment.BuySeniorFragment;
import com.fennoro.cake.second.biz.ui.fragment.HippoCoinFragment;
import com.fennoro.cake.stubs.server.Backdoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoinAndRecordTest {

    /** Job 24: the exclusive-IP page shows the count and opens customer service; the shared pages refuse. */
    @Test
    public void exclusivePage() {
        // The last argument is 0 here, as it is in `recharge`, where the coin amount then reads
        // "0".
        Backdoor.mainAccount("13930000201", PW, 3, 0);
        Backdoor.exclusiveIps("13930000201", "node-11", "node-12");
        Phone p = login("13930000201");
        p.tap("main_btn_buy");
        p.tap("专属IP");
        View page = page(p, BuySeniorFragment.class);
        assertTrue(p.screen(), p.waitFor(() -> text(page, "senior_tv_name").equals("当前订购(IP数*复用数) 3个"), 5000));
        tapIn(p, page, "senior_btn_buy");
        // The customer-service action is checked only through Robolectric's `ShadowLog`: some
        // entry under tag Unicorn must start with that text, with group 0.
        assertTrue(ShadowLog.getLogsForTag("Unicorn").stream().anyMatch(l -> l.msg.startsWith("专属客服 group=0")));
        // On the shared-IP buy page, the same exclusive account is refused as soon as it opens the
        // pay-type picker.
        tapIn(p, page(p, BuyFragment.class), "buy_rl_pay_type");
        assertTrue(p.screen(), p.waitForText("账号类型为专属IP，不允许购买共享IP", 3000));
    }

    /** Job 25: packets, custom amount and every pay method of the coin tab; an unpaid recharge paid again and closed. */
    @Test
    public void recharge() {
        Backdoor.mainAccount("13930000211", PW, 0, 0);
        Phone p = login("13930000211");
        p.tap("main_btn_hippo_coin");
        View page = page(p, HippoCoinFragment.class);
        assertTrue(p.screen(), p.waitForText("充值30送5", 5000));
        // The balance starts at 0 and the pay amount at 30.0, the price of the first packet shown.
        assertEquals("0", text(page, "hippo_coin_amount"));
        assertEquals("30.0", text(page, "hippo_coin_pay_amount"));

        tapIn(p, page, "hippo_coin_tv_pay_type");
        assertTrue(p.screen(), p.waitForText("微信扫码", 3000));
        // Coin payment is not among the rows offered on the coin tab itself.
        assertFalse(p.screen().contains("河马币支付"));
        // A null id picks row 0 of the dialog now shown, here WeChat, which leads to the
        // not-installed message.
        p.pick(null, 0);
        tapIn(p, page, "hippo_coin_btn_buy");
        seen(p, "检测到您当前还未安装微信");

        p.tap("充值50送5");
        assertEquals("50.0", text(page, "hippo_coin_pay_amount"));
        payWith(p, page, "hippo_coin_tv_pay_type", 1);
        tapIn(p, page, "hippo_coin_btn_buy");
        seen(p, "支付结果: 支付失败");
        tapIn(p, page, "hippo_coin_btn_buy");
        // The second buy tap finds the unpaid order and offers it again: the 50 packet plus its 5
        // bonus gives 55 coins.
        assertTrue(p.screen(), p.waitForText("充值河马币55个", 3000));
        p.tap("dialog_unhandled_pay");
        seen(p, "支付结果: 支付失败");
        Backdoor.payAll("13930000211");

        p.tap("hippo_coin_self_amount");
        // A lone "." is no amount, so the buy tap is refused until a packet or a number is given.
        p.type("hippo_coin_self_amount", ".");
        tapIn(p, page, "hippo_coin_btn_buy");
        assertTrue(p.screen(), p.waitForText("请选择套餐或输入自定义金额", 3000));
        p.type("hippo_coin_self_amount", "12");
        // A custom amount is echoed as typed ("12"), unlike packets, which read "50.0".
        assertEquals("12", text(page, "hippo_coin_pay_amount"));
        payWith(p, page, "hippo_coin_tv_pay_type", 2);
        tapIn(p, page, "hippo_coin_btn_buy");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        assertTrue(p.screen().contains("支付宝"));
        p.tap("pay_qr_tv_back");
        assertTrue(p.screen(), p.waitForText("用户取消支付", 3000));
        // Cancelling the QR page leaves the 12-coin order unpaid, so the next buy tap offers it in
        // the dialog, where it is closed.
        tapIn(p, page, "hippo_coin_btn_buy");
        assertTrue(p.screen(), p.waitForText("充值河马币12个", 3000));
        p.tap("dialog_unhandled_close");
        assertTrue(p.screen(), p.waitForText("关闭订单成功", 3000));

        // Row 3 opens the QR page for WeChat, and its button reports success.
        payWith(p, page, "hippo_coin_tv_pay_type", 3);
        tapIn(p, page, "hippo_coin_btn_buy");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        assertTrue(p.screen().contains("微信"));
        p.tap("pay_qr_button");
        seen(p, "支付结果：支付成功");
        // Back on the tab, the balance holds the recharge marked paid.
        assertTrue(p.screen(), p.waitFor(() -> text(page, "hippo_coin_amount").equals("55"), 3000));
    }

    /** Job 27: the records list orders (paid, unpaid, recharge) and IP-count changes. */
    @Test
    public void records() {
        String ph = "13930000221";
        Backdoor.mainAccount(ph, PW, 2, 100);
        renew(ph, "2");
        // `Backdoor.request` returns the server's code, and "0" is success.
        assertEquals("0", Backdoor.request(ph, PW, "other", "/user/changeProxyNum", "quantity", "3", "shareIpType", "1"));
        assertEquals("0", Backdoor.request(ph, PW, "other", "/user/recharge/", "rechargeComboId", "1", "payMethod", "1"));
        Phone p = records(ph);
        RecyclerView list = (RecyclerView) p.find("buy_record_list");
        // The adapter may still be null while loading, so the wait checks for it before counting
        // the 3 orders.
        assertTrue(p.screen(), p.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        String s = "";
        // `RecyclerView` binds only rows on screen, so each position is scrolled to and the screen
        // text gathered.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            p.settle(50);
            s += p.screen();
        }
        for (String t : new String[]{"续费常规IP2个3天", "充值河马币35个", "待支付", "已支付", "修改常规IP数", "修改后IP数量 3", "¥6.00", "河马币支付", "支付宝支付"})
            assertTrue(t + "\n" + s, s.contains(t));
        // No row offers the pay-now link, not even the unpaid recharge.
        assertFalse(s.contains("去支付"));
    }

    /** Job 27: an unpaid order shown in a row that held a paid one shows no expiry. */
    @Test
    public void unpaidRowAfterRefresh() {
        String ph = "13930000222";
        Backdoor.mainAccount(ph, PW, 2, 100);
        renew(ph, "2");
        Phone p = records(ph);
        assertTrue(p.screen(), p.waitForText("到期时间", 5000));
        // Payment method 1 leaves this second renewal unpaid, so after the pull-down refresh a row
        // shows it as pending.
        renew(ph, "1");
        p.swipe("buy_record_list_refreshLayout", 300);
        assertTrue(p.screen(), p.waitForText("待支付", 5000));
        // A split with limit -1 keeps trailing parts, so the count is parts minus one; "a到期时间b"
        // gives 2 parts, i.e. one expiry label.
        assertEquals(p.screen(), 1, p.screen().split("到期时间", -1).length - 1);
    }

    /** Job 27: a pending exclusive-IP order paid from the records by each method. */
    @Test
    public void payPendingExclusiveOrder() {
        String ph = "13930000231";
        Backdoor.mainAccount(ph, PW, 2, 100);
        Backdoor.exclusiveIps(ph, "node-11", "node-12");
        // The dialog later shows 30 days and 60.0 yuan, taken from this seeded order.
        Backdoor.exclusiveOrder(ph, 2, 30, 60);
        Phone p = records(ph);
        assertTrue(p.screen(), p.waitForText("去支付", 5000));
        assertTrue(p.screen().contains("专属IP"));

        p.tap("去支付");
        assertTrue(p.screen(), p.waitForText("订购时长：30天", 3000));
        assertTrue(p.screen().contains("支付金额：60.0元"));
        changeMethod(p, 0);
        p.tap("dlg_btn_senior_payment");
        seen(p, "检测到您当前还未安装微信");

        // Without `changeMethod`, the dialog's default method is used, which here ends in the
        // failure message.
        p.tap("去支付");
        p.tap("dlg_btn_senior_payment");
        seen(p, "支付结果: 支付失败");

        p.tap("去支付");
        // The rows differ from the coin tab's: here row 3 opens the Alipay code and row 2 pays at
        // once.
        changeMethod(p, 3);
        p.tap("dlg_btn_senior_payment");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        assertTrue(p.screen().contains("支付宝"));
        p.tap("pay_qr_tv_back");
        assertTrue(p.waitFor(() -> p.top() instanceof BuyRecordActivity, 3000));

        p.tap("去支付");
        changeMethod(p, 2);
        p.tap("dlg_btn_senior_payment");
        seen(p, "支付结果：支付成功");
        assertTrue(p.screen(), p.waitFor(() -> !p.screen().contains("去支付") && p.screen().contains("已支付"), 3000));
    }

    /** A 3-day renewal ordered on another phone with that pay method (2 coins: paid at once; 1 Alipay: unpaid). */
    static void renew(String ph, String payMethod) {
        assertEquals("0", Backdoor.request(ph, PW, "other", "/user/renew", "days", "3", "payMethod", payMethod,
                "isAutoRenew", "0", "shareIpType", "1"));
    }

    /** Logs in and opens the records from the mine tab. */
    static Phone records(String ph) {
        Phone p = login(ph);
        p.tap("main_btn_mine");
        p.tap("mine_ll_buy_record");
        return p;
    }

    /**
     * Opens the method picker from an already open pay dialog, then picks a row in it.
     */
    static void changeMethod(Phone p, int row) {
        // Counting the dialogs first lets the wait notice the picker even though the pay dialog is
        // still open.
        int shown = p.dialogs().size();
        p.tap("dlg_tv_change_payment");
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().size() > shown, 3000));
        p.pick(null, row);
    }
}
