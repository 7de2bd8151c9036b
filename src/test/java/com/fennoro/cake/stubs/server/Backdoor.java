package com.fennoro.cake.stubs.server;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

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

    /** What another phone (device) does with this login: logs in, sends one request; the reply's code. */
    @SuppressWarnings("unchecked")
    public static String request(String username, String password, String device, String path, String... params) {
        synchronized (CakeApi.class) {
            Map<String, String> p = new HashMap<>(), h = new HashMap<>();
            p.put("username", username);
            p.put("password", password);
            h.put("uuid", device);
            Map<String, Object> login = (Map<String, Object>) ((Map<String, Object>) CakeApi.call("/user/login", p, h)).get("data");
            h.put("token", (String) login.get("token"));
            h.put("userId", String.valueOf(login.get("id")));
            p.clear();
            for (int i = 0; i < params.length; i += 2) p.put(params[i], params[i + 1]);
            return (String) ((Map<String, Object>) CakeApi.call(path, p, h)).get("code");
        }
    }

    public static CakeApi.Account account(String phone) {
        return CakeApi.byUsername(phone);
    }

    /** Publishes a release for this build's version type (0), as an operator would; null withdraws all. */
    public static void release(Integer versionCode, int isForce) {
        synchronized (CakeApi.class) {
            CakeApi.releases.clear();
            if (versionCode != null) CakeApi.releases.add(CakeApi.map("type", 0, "versionCode", versionCode,
                    "versionName", "1.4.0", "isForce", isForce, "content", "修复已知问题",
                    "downloadUrl", "https://cake-server.example/app.apk"));
        }
    }
}
