package com.fennoro.cake.stubs.server;

import java.math.BigDecimal;

/**
 * Test-only reach into the backend replacement's state: what a person would read from its log
 * (captcha texts, SMS codes), accounts set up the way an operator would, and marking an order paid,
 * which no request can do.
 */
public final class Backdoor {
    private Backdoor() {
    }

    public static String captcha(String device) {
        return CakeApi.captchas.get(device);
    }

    public static String sms(String phone, int type) {
        return CakeApi.smsCodes.get(phone + "#" + type);
    }

    /** A certified main account owning count normal IPs for 30 days and the given coins. */
    public static int mainAccount(String phone, String password, int count, int coins) {
        synchronized (CakeApi.class) {
            CakeApi.Account a = CakeApi.newAccount(phone, password);
            a.phone = phone;
            a.isCertification = 1;
            a.proxyNum = count;
            a.deadlineTime = count == 0 ? 0 : System.currentTimeMillis() + 30 * CakeApi.DAY;
            a.coins = BigDecimal.valueOf(coins);
            return a.id;
        }
    }

    /** Marks every unpaid order of the account paid, as a payment provider's notice would. */
    public static void payAll(String phone) {
        synchronized (CakeApi.class) {
            int id = CakeApi.byUsername(phone).id;
            for (CakeApi.Order o : CakeApi.orders.values()) {
                if (o.accountId == id && o.payStatus == CakeApi.PAYING) CakeApi.settle(o);
            }
        }
    }

    public static CakeApi.Account account(String phone) {
        return CakeApi.byUsername(phone);
    }
}
