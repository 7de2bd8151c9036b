package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.second.biz.ui.MainBoardActivity;
import com.fennoro.cake.second.biz.ui.PayQRCodeActivity;
import com.fennoro.cake.second.biz.ui.fragment.BuyFlowFragment;
import com.fennoro.cake.second.biz.ui.fragment.BuyFragment;
import com.fennoro.cake.stubs.server.Backdoor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    static final String PW = "abc123!@";
    /** Rows of the pay-method chooser (PayTypeEnum order). */
    static final int WEIXIN = 0, ALIPAY = 1, COINS = 2, ALIPAY_QR = 3, WEIXIN_QR = 4;

    /** A main account with normal IPs and coins, logged in through the login screen. */
    static Phone login(String phone, int ipCount, int coins) {
        Backdoor.mainAccount(phone, PW, ipCount, coins);
        return login(phone);
    }

    static Phone login(String phone) {
        return Phone.loggedIn(phone, PW);
    }

    /** The screen's fragment of that class, its children's included (the buy pages are the board's), or null. */
    static Fragment fragment(Phone p, Class<? extends Fragment> c) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) p.top()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (c.isInstance(all.get(i))) return all.get(i);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The view of the shown fragment of that class (the buy pages share their layout and ids). */
    static View page(Phone p, Class<? extends Fragment> c) {
        Fragment f = fragment(p, c);
        if (f == null) throw new AssertionError("no " + c.getSimpleName());
        return f.getView();
    }

    static View in(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static void tapIn(Phone p, View root, String id) {
        in(root, id).performClick();
        p.settle(100);
    }

    static String text(View root, String id) {
        return ((TextView) in(root, id)).getText().toString();
    }

    /** Types into the number field of an amount picker. */
    static void amount(Phone p, View root, String picker, int n) {
        ((TextView) in(in(root, picker), "group_calculate_content")).setText(String.valueOf(n));
        p.settle(50);
    }

    /** Chooses the pay method in the chooser the page opens (after asking for the balance). */
    static void payWith(Phone p, View root, String id, int row) {
        int shown = p.dialogs().size();
        tapIn(p, root, id);
        assertTrue(p.screen(), p.waitFor(() -> p.dialogs().size() > shown, 3000));
        p.pick(null, row);
    }

    /** Buys on the page with the pay method of that row and closes the result shown, which reads text. */
    static void buyWith(Phone p, View root, int row, String text) {
        payWith(p, root, "buy_rl_pay_type", row);
        tapIn(p, root, "buy_btn_buy");
        seen(p, text);
    }

    /** Waits for text on the screen and closes the dialog in front. */
    static void seen(Phone p, String text) {
        assertTrue(p.screen(), p.waitForText(text, 8000));
        p.back();
    }

    static void closeUnpaid(Phone p, View root) {
        tapIn(p, root, "buy_btn_buy");
        assertTrue(p.screen(), p.waitForText("待支付", 3000));
        p.tap("dialog_unhandled_close");
        assertTrue(p.screen(), p.waitForText("关闭订单成功", 3000));
    }

    /** Jobs 19, 22, 23: every pay method of the normal buy page, an unpaid order paid again and closed. */
    @Test
    public void normalPagePayMethods() {
        Phone p = login("13930000001", 0, 100);
        p.tap("main_btn_buy");
        assertTrue(p.screen(), p.waitForText("超值套餐", 5000));
        View page = page(p, BuyFragment.class);
        amount(p, page, "group_calculate_ip_amount", 2);
        amount(p, page, "group_calculate_ip_day", 3);
        assertEquals("¥6", text(page, "buy_tv_pirce"));

        buyWith(p, page, WEIXIN, "检测到您当前还未安装微信");

        buyWith(p, page, ALIPAY, "支付结果: 支付失败");
        // The order stays unpaid: the next buy shows it; paying again goes back to Alipay.
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitForText("购买常规IP2个3天", 3000));
        assertTrue(p.screen().contains("支付金额：6.00元"));
        p.tap("dialog_unhandled_pay");
        seen(p, "支付结果: 支付失败");
        closeUnpaid(p, page);

        payWith(p, page, "buy_rl_pay_type", ALIPAY_QR);
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        assertTrue(p.screen().contains("支付宝"));
        p.tap("pay_qr_tv_back");
        assertTrue(p.screen(), p.waitForText("用户取消支付", 3000));
        closeUnpaid(p, page);

        payWith(p, page, "buy_rl_pay_type", WEIXIN_QR);
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        assertTrue(p.screen().contains("微信"));
        p.tap("pay_qr_button");
        seen(p, "支付结果：支付成功");
        p.settle(500);
        assertEquals("购买", text(page, "buy_btn_buy"));
        closeUnpaid(p, page);

        payWith(p, page, "buy_rl_pay_type", COINS);
        p.tap("buy_radio_day");
        seen(p, "开通自动续费前请确保账户内有足够的河马币");
        tapIn(p, page, "buy_btn_buy");
        seen(p, "支付结果：支付成功");
        assertTrue(p.screen(), p.waitFor(() -> text(page, "buy_tv_paid_num").contains("2")
                && "续费".equals(text(page, "buy_btn_buy")), 3000));
        assertEquals("天卡套餐", text(page, "buy_auto_renew_text"));
        tapIn(p, page, "buy_rl_pay_type");
        assertTrue(p.screen(), p.waitForText("河马币支付(余额：94个)", 3000));
    }

    /** Job 19, high-traffic page: its own pay paths, the QR result handed back to it, coins. */
    @Test
    public void flowPagePayMethods() {
        Phone p = login("13930000011", 0, 100);
        p.tap("main_btn_buy");
        assertTrue(p.screen(), p.waitForText("超值套餐", 5000));
        p.tap("大流量IP");
        View page = page(p, BuyFlowFragment.class);
        p.type("group_calculate_ip_day/group_calculate_content", "5"); // the days picker of the page shown
        assertEquals("¥5", text(page, "buy_tv_pirce"));

        buyWith(p, page, WEIXIN, "检测到您当前还未安装微信");

        buyWith(p, page, ALIPAY, "支付结果: 支付失败");
        closeUnpaid(p, page);

        payWith(p, page, "buy_rl_pay_type", WEIXIN_QR);
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof PayQRCodeActivity, 3000));
        p.tap("pay_qr_button");
        seen(p, "支付结果：支付成功");
        closeUnpaid(p, page);

        payWith(p, page, "buy_rl_pay_type", COINS);
        p.tap("buy_btn_buy");
        seen(p, "支付结果：支付成功");
        assertTrue(p.screen(), p.waitFor(() -> text(page, "buy_tv_paid_num").equals("当前订购 1个"), 3000));
        assertEquals("续费", text(page, "buy_btn_buy"));
        // The normal page is untouched.
        assertEquals("当前订购 0个", text(page(p, BuyFragment.class), "buy_tv_paid_num"));
    }

    /** Jobs 20 and 22: renew owned IPs with a packet (the first tap shows the buy rules), then change the count. */
    @Test
    public void renewThenChangeCount() {
        Phone p = login("13930000021", 2, 100);
        p.tap("main_btn_buy");
        View page = page(p, BuyFragment.class);
        assertTrue(p.screen(), p.waitFor(() -> "续费".equals(text(page, "buy_btn_buy")), 5000));
        String expiry = text(page, "buy_tv_expire");
        p.pick("view_packet", 1);
        assertEquals("¥30.00", text(page, "buy_tv_pirce"));
        payWith(p, page, "buy_rl_pay_type", COINS);
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitForText("购买须知", 3000));
        p.tap("dialog_ll_rules");
        tapIn(p, page, "buy_btn_buy");
        seen(p, "支付结果：支付成功");
        assertTrue(p.screen(), p.waitFor(() -> !expiry.equals(text(page, "buy_tv_expire")), 3000));
        tapIn(p, page, "buy_rl_pay_type");
        assertTrue(p.screen(), p.waitForText("河马币支付(余额：70个)", 3000));
        p.back();

        tapIn(p, page, "buy_btn_ip_count");
        assertTrue(p.screen(), p.waitForText("修改IP数不产生费用", 3000));
        String before = text(p.find("buy_ip_amount_container"), "dlg_ip_num_expire_prompt");
        View count = in(p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify");
        int had = Integer.parseInt(text(count, "group_calculate_content"));
        amount(p, p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify", 4);
        assertTrue(!before.equals(text(p.find("buy_ip_amount_container"), "dlg_ip_num_expire_prompt")));
        amount(p, p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify", had);
        assertEquals(before, text(p.find("buy_ip_amount_container"), "dlg_ip_num_expire_prompt"));
        amount(p, p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify", 4);
        p.tap("btn_buy_commit");
        assertTrue(p.screen(), p.waitFor(() -> text(page, "buy_tv_paid_num").equals("当前订购 4个"), 3000));
    }

    /** Job 21: the auto-renew settings show the balance, store the choice and the page shows it. */
    @Test
    public void autoRenewSettings() {
        Phone p = login("13930000031", 0, 80);
        p.tap("main_btn_buy");
        View page = page(p, BuyFragment.class);
        assertTrue(p.screen(), p.waitFor(() -> "无".equals(text(page, "buy_auto_renew_text")), 5000));
        tapIn(p, page, "buy_tv_auto_renew");
        assertTrue(p.screen(), p.waitForText("80个", 3000));
        p.tap("auto_renew_month");
        p.tap("auto_renew_sure");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof MainBoardActivity
                && "30天套餐".equals(text(page, "buy_auto_renew_text")), 3000));
        tapIn(p, page, "buy_tv_auto_renew");
        p.tap("auto_renew_cancel");
        assertTrue(p.screen(), p.waitFor(() -> p.top() instanceof MainBoardActivity
                && "无".equals(text(page, "buy_auto_renew_text")), 3000));
    }

    /** Refusals the buy rules rest on: no duration, coins too few, an unpaid order blocking a count change, under 10 hours per IP. */
    @Test
    public void refusalsShown() {
        Phone p = login("13930000041", 1, 5);
        p.tap("main_btn_buy");
        View page = page(p, BuyFragment.class);
        assertTrue(p.screen(), p.waitFor(() -> "续费".equals(text(page, "buy_btn_buy")), 5000));
        ((TextView) in(in(page, "group_calculate_ip_day"), "group_calculate_content")).setText("");
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitForText("请输入时长", 3000));

        amount(p, page, "group_calculate_ip_day", 6);
        payWith(p, page, "buy_rl_pay_type", COINS);
        tapIn(p, page, "buy_btn_buy");
        seen(p, "购买须知");
        tapIn(p, page, "buy_btn_buy");
        assertTrue(p.screen(), p.waitForText("河马币余额不足", 3000));

        // 30 days over 80 IPs is 9 hours each.
        tapIn(p, page, "buy_btn_ip_count");
        amount(p, p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify", 80);
        assertTrue(p.screen(), p.waitForText("修改后单个IP到期时间不得小于10小时", 3000));
        assertEquals("1", text(in(p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify"), "group_calculate_content"));
        p.back();

        buyWith(p, page, ALIPAY, "支付结果: 支付失败");
        tapIn(p, page, "buy_btn_ip_count");
        amount(p, p.find("buy_ip_amount_container"), "group_calculate_ip_amount_modify", 2);
        p.tap("btn_buy_commit");
        // The sheet closes and the unpaid order is shown instead.
        assertTrue(p.screen(), p.waitForText("续费常规IP1个6天", 3000));
        assertEquals("当前订购 1个", text(page, "buy_tv_paid_num"));
    }
}
