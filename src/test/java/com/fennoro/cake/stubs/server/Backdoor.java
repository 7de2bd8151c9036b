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

    /** What another phone (device) does with this login: logs in, sends one request; the reply's code (the login's when refused). */
    @SuppressWarnings("unchecked")
    public static String request(String username, String password, String device, String path, String... params) {
        synchronized (CakeApi.class) {
            Map<String, String> p = new HashMap<>(), h = new HashMap<>();
            p.put("username", username);
            p.put("password", password);
            h.put("uuid", device);
            Map<String, Object> reply = (Map<String, Object>) CakeApi.call("/user/login", p, h);
            Map<String, Object> login = (Map<String, Object>) reply.get("data");
            if (login == null) return (String) reply.get("code");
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

    /** Runs what while the server stalls (requests wait until it returns), as on a slow network. */
    public static void stalled(Runnable what) {
        synchronized (CakeApi.class) {
            what.run();
        }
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

    /** A sub account of main; main's subs get this normal-IP connection quota and city range ("" = any). */
    public static void subAccount(String main, String name, String password, int proxyNum, String cities) {
        synchronized (CakeApi.class) {
            CakeApi.Account m = CakeApi.byUsername(main);
            CakeApi.Account s = CakeApi.newAccount(name, password);
            s.accountType = 2;
            s.mainId = m.id;
            s.isCertification = 1;
            m.subProxyNum = proxyNum;
            m.subCity = cities;
        }
    }

    /** Makes the account an exclusive-IP account holding these nodes for 30 days. */
    public static void exclusiveIps(String phone, String... nodes) {
        synchronized (CakeApi.class) {
            CakeApi.Account a = CakeApi.byUsername(phone);
            a.ipType = 2;
            for (String n : nodes) a.exclusiveIps.put(n, System.currentTimeMillis() + 30 * CakeApi.DAY);
        }
    }

    /** An unpaid exclusive-IP order of the account, to pay by Alipay, as an operator records it (no request makes one). */
    public static void exclusiveOrder(String phone, int quantity, int days, int amount) {
        synchronized (CakeApi.class) {
            CakeApi.Order o = new CakeApi.Order();
            o.accountId = CakeApi.byUsername(phone).id;
            o.kind = CakeApi.EXCLUSIVE;
            o.ipType = 2;
            o.quantity = quantity;
            o.days = days;
            o.amount = BigDecimal.valueOf(amount);
            o.payMethod = 1;
            o.orderContent = "专属IP" + quantity + "个" + days + "天";
            o.orderNo = "E" + System.nanoTime();
            CakeApi.orders.put(o.orderNo, o);
        }
    }

    /** The failure records the app uploaded (/user/proxyFail), as "accountId,device,record". */
    public static java.util.List<String> failures() {
        synchronized (CakeApi.class) {
            return new java.util.ArrayList<>(CakeApi.failures);
        }
    }

    /** Takes the app's API out of reach (every /user/ request fails at the transport) or back. */
    public static void offline(boolean off) {
        com.sun.net.httpserver.HttpServer s = (com.sun.net.httpserver.HttpServer) System.getProperties().get("cake.server.https");
        if (off) {
            s.createContext("/user/", ex -> {
                ex.sendResponseHeaders(503, -1);
                ex.close();
            });
        } else {
            s.removeContext("/user/");
        }
    }

    /** Has the server refuse every request to path with message, as when it is busy; null serves it again. */
    public static void refusing(String path, String message) {
        com.sun.net.httpserver.HttpServer s = (com.sun.net.httpserver.HttpServer) System.getProperties().get("cake.server.https");
        try {
            s.removeContext(path);
        } catch (IllegalArgumentException notRefusing) {
            // served as usual so far
        }
        if (message == null) return;
        s.createContext(path, ex -> {
            byte[] body = ("{\"code\":\"1\",\"message\":\"" + message + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /** A numeric field of the account's server state (id, isReconnect, deadlineTime...). */
    public static long get(String phone, String field) {
        synchronized (CakeApi.class) {
            try {
                return ((Number) CakeApi.Account.class.getDeclaredField(field).get(CakeApi.byUsername(phone))).longValue();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(field, e);
            }
        }
    }

    /** Sets a numeric field of the account's server state, as an operator would (deadlineTime, proxyNumBig...). */
    public static void set(String phone, String field, long value) {
        synchronized (CakeApi.class) {
            try {
                java.lang.reflect.Field f = CakeApi.Account.class.getDeclaredField(field);
                if (f.getType() == int.class) f.setInt(CakeApi.byUsername(phone), (int) value);
                else f.setLong(CakeApi.byUsername(phone), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(field, e);
            }
        }
    }
}
