package com.fennoro.cake.stubs.server;

import java.awt.Color;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend logic: accounts, captchas, SMS codes, sessions, plans, orders,
 * coins, nodes, sub accounts and records, all kept in memory and computed from the requests.
 * Payment providers answer unpaid; only coins (payMethod 2) pay at once. State is package-private
 * so that test code in this package can reach it (e.g. {@link #settle} to mark an order paid).
 */
class CakeApi {
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final int PAYING = 0, PAID = 1, CLOSED = 2; // PayStatusEnum ids
    static final int BUY = 1, RENEW = 2, RECHARGE = 3, EXCLUSIVE = 4; // order kinds
    private static final SecureRandom rnd = new SecureRandom();

    static class Account {
        int id, accountType = 1, accountStatus = 1, isCertification, ipType = 1;
        Integer mainId;
        String username, phone, password, realName, idCard, nickname;
        long createTime = System.currentTimeMillis();
        BigDecimal coins = BigDecimal.ZERO, totalAmount = BigDecimal.ZERO;
        int proxyNum, proxyNumBig, isAutoRenew, isAutoRenewBig;
        long deadlineTime, deadlineTimeBig;
        int isReconnect, isAutoSwitch, intervalSeconds;
        int subProxyNum, subProxyNumBig;
        String subTag = "_1_,_2_", subCity = "", subCityBig = "";
        /** An exclusive account's IPs: node uuid → deadline. */
        Map<String, Long> exclusiveIps = new LinkedHashMap<>();
    }

    static class Node {
        String uuid, city, groups, vpnIp, vpnPort, vpnId;
    }

    /** A device's node; type 1 normal, 3 flow, 2 exclusive. */
    static class Holding {
        int accountId, type;
        String node;
    }

    static class Order {
        String orderNo, orderContent;
        int accountId, kind, shareIpType, quantity, days, payMethod, payStatus = PAYING, isAutoRenew, ipType = 1;
        Integer comboId;
        BigDecimal amount, coins;
        long createTime = System.currentTimeMillis();
        Long deadlineTime;
    }

    static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Integer> sessions = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>(), smsCodes = new HashMap<>();
    static final Map<String, Node> nodes = new LinkedHashMap<>();
    static final Map<String, Holding> holdings = new HashMap<>(); // device uuid → holding
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final List<Map<String, Object>> countRecords = new ArrayList<>();
    static final List<Map<String, Object>> subLog = new ArrayList<>();
    static final List<String> failures = new ArrayList<>();
    static final List<Map<String, Object>> packets = new ArrayList<>(), rechargePackets = new ArrayList<>();
    static final List<Map<String, Object>> releases = new ArrayList<>();
    static Map<String, Object> launchScreen, banner;
    static String lastVpnIp;
    private static int nextId = 10001, nextSeq = 1;

    static {
        packet(1, 30, 20, 15, 1, 1);
        packet(2, 90, 55, 0, 0, 1);
        packet(3, 7, 6, 0, 0, 1);
        packet(4, 30, 40, 35, 0, 3);
        packet(5, 7, 10, 0, 0, 3);
        recharge(1, 30, 0, 5, 1);
        recharge(2, 50, 5, 10, 0);
        recharge(3, 100, 15, 20, 0);
        recharge(4, 200, 40, 50, 0);
        String[][] ns = {{"北京市", "_1_"}, {"北京市", "_2_"}, {"上海市", "_1_"}, {"上海市", "_2_"},
                {"广州市", "_1_,_2_,_4_"}, {"深圳市", "_1_,_4_"}, {"杭州市", "_2_"}, {"北京市", "_4_"},
                {"上海市", "_4_"}, {"杭州市", "_4_"}, {"成都市", "_3_"}, {"武汉市", "_3_"}};
        for (int i = 0; i < ns.length; i++) {
            Node n = new Node();
            n.uuid = "node-" + (i + 1);
            n.city = ns[i][0];
            n.groups = ns[i][1];
            n.vpnIp = "203.0.113." + (10 + i);
            n.vpnPort = String.valueOf(33600 + i);
            n.vpnId = UUID.nameUUIDFromBytes(n.uuid.getBytes(StandardCharsets.UTF_8)).toString();
            nodes.put(n.uuid, n);
        }
        launchScreen = map("versionCode", 1, "fileUrl", "https://cake-server.example/img/launch.png");
        banner = map("versionCode", 1, "fileUrl", "https://cake-server.example/img/banner.png",
                "jumpLink", "https://support.example/");
    }

    private static void packet(int id, int days, int price, int priceActivity, int isActivity, int shareIpType) {
        packets.add(map("id", id, "days", days, "price", new BigDecimal(price), "priceActivity", new BigDecimal(priceActivity),
                "isActivity", isActivity, "isJoin", isActivity, "shareIpType", shareIpType));
    }

    private static void recharge(int id, int price, int give, int giveActivity, int isActivity) {
        rechargePackets.add(map("id", id, "price", new BigDecimal(price), "give", new BigDecimal(give),
                "giveActivity", new BigDecimal(giveActivity), "isActivity", isActivity, "isJoin", isActivity));
    }

    static synchronized String lastVpnIp() {
        return lastVpnIp;
    }

    static byte[] image(String path) {
        if (path.equals("/img/launch.png")) return CakeServer.png(360, 640, new Color(0x1E88E5), null);
        if (path.equals("/img/banner.png")) return CakeServer.png(720, 200, new Color(0xFB8C00), null);
        return null;
    }

    // ------------------------------------------------------------------ dispatch

    /** Failure that a handler throws; code and message go into the envelope. */
    static class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private static Fail fail(String message) {
        return new Fail("1", message, null);
    }

    /** The reply to path, or null when the path is not served. */
    static synchronized Object call(String path, Map<String, String> p, Map<String, String> h) {
        String device = h.getOrDefault("uuid", "");
        try {
            switch (path) {
                case "/user/appUpdate/": return appUpdate(p);
                case "/user/acquireCaptcha/": return captcha(device);
                case "/user/acquireSmsCode/": return smsCode(p);
                case "/user/register/": return register(p, device);
                case "/user/pwdReset/": return pwdReset(p, device);
                case "/user/login": return login(p);
                default:
            }
            if (!PATHS.contains(path)) return null;
            Integer id = h.get("token") == null ? null : sessions.get(h.get("token"));
            Account a = id == null ? null : accounts.get(id);
            if (a == null || !String.valueOf(a.id).equals(h.get("userId")))
                return envelope("10105", "登录已失效，请重新登录");
            sweep();
            return authed(path, p, a, device, h.get("token"));
        } catch (Fail f) {
            Map<String, Object> r = envelope(f.code, f.getMessage());
            if (f.data != null) r.put("data", f.data);
            return r;
        } catch (RuntimeException e) { // a missing or malformed parameter
            CakeServer.log(path + " " + e);
            return envelope("1", "参数错误");
        }
    }

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("/user/certification/", "/user/logout",
            "/user/my", "/user/saveAutoRenew/", "/user/saveAutoSwitch/", "/user/saveIsReconnect/",
            "/user/acquireLaunchScreen/", "/user/acquireBanner/", "/user/hippoCoin", "/user/rechargeCombo/list/",
            "/user/recharge/", "/user/combo/list", "/user/order", "/user/renew", "/user/changeProxyNum",
            "/user/orderAgain", "/user/closeOrder", "/user/orderChange/list", "/user/city/list",
            "/user/personIp/list/", "/user/switchProxy", "/user/stopProxy", "/user/heartbeat", "/user/proxyFail",
            "/user/subUser/saveAdd", "/user/subUser/list", "/user/subUserLogConnect/list", "/user/subUser/close",
            "/user/subUser/resetConnect", "/user/subUser/resetPassword", "/user/saveSubProxyNum",
            "/user/saveSubCityTag", "/user/saveSubCityBig"));

    private static Object authed(String path, Map<String, String> p, Account a, String device, String token) {
        Account o = owner(a);
        switch (path) {
            case "/user/certification/":
                a.realName = need(p, "name");
                a.idCard = need(p, "idCard");
                a.isCertification = 1;
                return ok();
            case "/user/logout":
                sessions.remove(token);
                return ok();
            case "/user/my": return data(mine(a));
            case "/user/saveAutoRenew/":
                if (p.containsKey("isAutoRenew")) a.isAutoRenew = renewFlag(p.get("isAutoRenew"));
                else a.isAutoRenewBig = renewFlag(need(p, "isAutoRenewBig"));
                return ok();
            case "/user/saveAutoSwitch/":
                int sw = num(p, "isAutoSwitch"), sec = num(p, "intervalSeconds");
                if (sw != 0 && sw != 1) throw fail("参数错误");
                a.isAutoSwitch = sw;
                a.intervalSeconds = sec;
                return ok();
            case "/user/saveIsReconnect/":
                int rc = num(p, "isReconnect");
                if (rc < 0 || rc > 2) throw fail("参数错误");
                a.isReconnect = rc;
                return ok();
            case "/user/acquireLaunchScreen/": return data(launchScreen);
            case "/user/acquireBanner/": return data(banner);
            case "/user/hippoCoin": return data(map("hippoCoin", a.coins));
            case "/user/rechargeCombo/list/": return list(rechargePackets);
            case "/user/recharge/": return recharge(p, a);
            case "/user/combo/list": return list(packets);
            case "/user/order": return buy(p, a, false);
            case "/user/renew": return buy(p, a, true);
            case "/user/changeProxyNum": return changeProxyNum(p, a);
            case "/user/orderAgain": return orderAgain(p, a);
            case "/user/closeOrder": {
                Order od = unpaidOrder(a, need(p, "orderNo"));
                od.payStatus = CLOSED;
                return ok();
            }
            case "/user/orderChange/list": return list(page(orderRecords(a), p));
            case "/user/city/list": {
                Set<String> tags = split(p.get("tag")), cities = new LinkedHashSet<>();
                for (Node n : nodes.values())
                    if (tags.isEmpty() || !Collections.disjoint(tags, split(n.groups))) cities.add(n.city);
                List<Object> l = new ArrayList<>();
                for (String c : cities) l.add(map("city", c));
                return list(l);
            }
            case "/user/personIp/list/": {
                List<Object> l = new ArrayList<>();
                if (o.ipType == 2)
                    for (Map.Entry<String, Long> e : o.exclusiveIps.entrySet())
                        l.add(map("uuid", e.getKey(), "city", nodes.get(e.getKey()).city,
                                "available", e.getValue() > now() ? 1 : 0, "personDeadline", e.getValue()));
                return list(l);
            }
            case "/user/switchProxy": return switchProxy(p, a, device);
            case "/user/stopProxy": {
                Holding hd = holdings.get(device);
                if (hd != null && hd.accountId == a.id) release(device, "关闭连接");
                return ok();
            }
            case "/user/heartbeat": {
                Holding hd = holdings.get(device);
                boolean lost = "1".equals(p.get("isProxy"))
                        && (hd == null || hd.accountId != a.id || !hd.node.equals(p.get("uuid")));
                return data(map("operationId", lost ? 1 : 0));
            }
            case "/user/proxyFail":
                failures.add(a.id + "," + device + "," + need(p, "uuid"));
                CakeServer.log("proxy failure account=" + a.id + " device=" + device + " record=" + p.get("uuid"));
                return ok();
            default:
        }
        // Sub accounts: a main account manages its own.
        if (a.mainId != null) throw fail("子账户无此权限");
        switch (path) {
            case "/user/subUser/saveAdd": {
                String name = need(p, "username");
                if (byUsername(name) != null) throw fail("用户名已存在");
                Account s = newAccount(name, need(p, "password"));
                s.accountType = 2;
                s.mainId = a.id;
                s.isCertification = 1;
                s.realName = p.get("realName");
                s.idCard = p.get("idCard");
                return data(map("id", s.id, "username", s.username));
            }
            case "/user/subUser/list": {
                String like = p.getOrDefault("subUserLike", "");
                List<Object> l = new ArrayList<>();
                for (Account s : accounts.values())
                    if (Integer.valueOf(a.id).equals(s.mainId) && s.username.contains(like))
                        l.add(map("id", s.id, "username", s.username, "accountStatus", s.accountStatus,
                                "distributeNum", devices(s, 0), "createTime", s.createTime, "nickname", s.nickname,
                                "realName", s.realName, "idCard", s.idCard));
                return list(page(l, p));
            }
            case "/user/subUserLogConnect/list": {
                String sub = p.get("subUserId");
                List<Object> l = new ArrayList<>();
                for (int i = subLog.size() - 1; i >= 0; i--) {
                    Map<String, Object> e = subLog.get(i);
                    if (e.get("mainId").equals(a.id) && (sub == null || e.get("subUserId").toString().equals(sub)))
                        l.add(e);
                }
                return list(page(l, p));
            }
            case "/user/subUser/close": {
                Account s = sub(a, p);
                s.accountStatus = 2;
                sessions.values().removeIf(v -> v == s.id);
                sweep();
                return ok();
            }
            case "/user/subUser/resetConnect": {
                Account s = sub(a, p);
                for (String d : new ArrayList<>(holdings.keySet()))
                    if (holdings.get(d).accountId == s.id) release(d, "关闭连接（重置连接）");
                return ok();
            }
            case "/user/subUser/resetPassword": {
                Account s = sub(a, p);
                s.password = need(p, "newPassword");
                sessions.values().removeIf(v -> v == s.id);
                holdings.values().removeIf(x -> x.accountId == s.id);
                return ok();
            }
            case "/user/saveSubProxyNum":
                if (p.containsKey("subProxyNum")) a.subProxyNum = num(p, "subProxyNum");
                else a.subProxyNumBig = num(p, "subProxyNumBig");
                return ok();
            case "/user/saveSubCityTag":
                a.subTag = need(p, "subTag");
                a.subCity = p.getOrDefault("subCity", "");
                return ok();
            case "/user/saveSubCityBig":
                a.subCityBig = p.getOrDefault("subCityBig", "");
                return ok();
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ before login

    private static Object appUpdate(Map<String, String> p) {
        int type = num(p, "type"), code = num(p, "versionCode");
        Map<String, Object> best = null;
        for (Map<String, Object> r : releases)
            if (r.get("type").equals(type) && (int) r.get("versionCode") > code
                    && (best == null || (int) r.get("versionCode") > (int) best.get("versionCode"))) best = r;
        return data(best);
    }

    private static byte[] captcha(String device) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(abc.charAt(rnd.nextInt(abc.length())));
        captchas.put(device, sb.toString());
        CakeServer.log("captcha device=" + device + " text=" + sb);
        return CakeServer.png(120, 48, new Color(0xE3F2FD), sb.toString());
    }

    private static Object smsCode(Map<String, String> p) {
        String phone = need(p, "phone");
        int type = num(p, "type");
        boolean known = byUsername(phone) != null;
        if (type == 1 && known) throw fail("该手机号已注册");
        if (type == 2 && !known) throw fail("该手机号未注册");
        if (type != 1 && type != 2) throw fail("参数错误");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        smsCodes.put(phone + "#" + type, code);
        CakeServer.log("sms phone=" + phone + " type=" + type + " code=" + code);
        return ok();
    }

    private static void checkCodes(Map<String, String> p, String device, int type) {
        String img = captchas.get(device);
        if (img == null || !img.equalsIgnoreCase(need(p, "imgCode"))) throw fail("图片验证码错误");
        if (!need(p, "smsCode").equals(smsCodes.get(need(p, "phone") + "#" + type))) throw fail("短信验证码错误");
    }

    private static Object register(Map<String, String> p, String device) {
        checkCodes(p, device, 1);
        String phone = p.get("phone");
        if (byUsername(phone) != null) throw fail("该手机号已注册");
        Account a = newAccount(phone, need(p, "password"));
        a.phone = phone;
        captchas.remove(device);
        smsCodes.remove(phone + "#1");
        return ok();
    }

    private static Object pwdReset(Map<String, String> p, String device) {
        checkCodes(p, device, 2);
        Account a = byUsername(p.get("phone"));
        if (a == null || a.mainId != null) throw fail("该手机号未注册");
        a.password = need(p, "password");
        captchas.remove(device);
        smsCodes.remove(a.phone + "#2");
        return ok();
    }

    private static Object login(Map<String, String> p) {
        Account a = byUsername(need(p, "username"));
        if (a == null || !a.password.equals(need(p, "password"))) throw fail("用户名或密码错误");
        if (a.accountStatus != 1) throw fail("账户已关闭");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.id);
        Account o = owner(a);
        return data(map("token", token, "id", a.id, "accountType", a.accountType,
                "priUserId", a.mainId == null ? "" : String.valueOf(a.mainId), "qiyugroupid", "0",
                "ipType", o.ipType, "isCertification", a.mainId == null ? a.isCertification : 1));
    }

    // ------------------------------------------------------------------ account

    private static Map<String, Object> mine(Account a) {
        Account o = owner(a);
        boolean sub = a != o;
        return map("id", a.id, "phone", a.phone, "username", a.username, "nickname", a.nickname,
                "ipType", o.ipType, "accountType", a.accountType, "proxyNum", o.proxyNum, "proxyNumBig", o.proxyNumBig,
                "distributeNum", sub ? devices(a, 1) + devices(a, 2) : shared(o, 1, null) + shared(o, 2, null),
                "distributeNumBig", sub ? devices(a, 3) : shared(o, 3, null),
                "deadlineTime", o.deadlineTime == 0 ? null : o.deadlineTime,
                "deadlineTimeBig", o.deadlineTimeBig == 0 ? null : o.deadlineTimeBig,
                "isAutoRenew", o.isAutoRenew, "isAutoRenewBig", o.isAutoRenewBig, "isReconnect", a.isReconnect,
                "isAutoSwitch", a.isAutoSwitch, "intervalSeconds", a.intervalSeconds,
                "totalAmount", sub ? BigDecimal.ZERO : a.totalAmount, "subProxyNum", o.subProxyNum,
                "subProxyNumBig", o.subProxyNumBig, "subTag", o.subTag, "subCity", o.subCity, "subCityBig", o.subCityBig,
                "applyTime", a.createTime);
    }

    private static int renewFlag(String v) {
        int f = Integer.parseInt(v);
        if (f != 0 && f != 1 && f != 30) throw fail("参数错误");
        return f;
    }

    // ------------------------------------------------------------------ orders and coins

    private static Object recharge(Map<String, String> p, Account a) {
        int pm = num(p, "payMethod");
        if (pm < 0 || pm > 4 || pm == 2) throw fail("不支持的支付方式");
        checkNoUnpaid(a);
        Order o = new Order();
        if (p.containsKey("rechargeComboId")) {
            Map<String, Object> pk = find(rechargePackets, num(p, "rechargeComboId"));
            o.amount = (BigDecimal) pk.get("price");
            o.coins = o.amount.add((BigDecimal) pk.get((int) pk.get("isActivity") != 0 ? "giveActivity" : "give"));
        } else {
            o.amount = o.coins = new BigDecimal(need(p, "rechargeCoin"));
            if (o.amount.signum() <= 0) throw fail("充值金额必须大于0");
        }
        o.kind = RECHARGE;
        o.payMethod = pm;
        o.orderContent = "充值河马币" + o.coins.stripTrailingZeros().toPlainString() + "个";
        return data(record(a, o, "R"));
    }

    /** P19 (buy) and P20 (renew). */
    private static Object buy(Map<String, String> p, Account a, boolean renew) {
        if (a.mainId != null) throw fail("子账户不能购买");
        if (a.ipType == 2) throw fail("账号类型为专属IP，不允许购买共享IP");
        int type = num(p, "shareIpType");
        if (type != 1 && type != 3) throw fail("参数错误");
        checkNoUnpaid(a);
        Order o = new Order();
        o.kind = renew ? RENEW : BUY;
        o.shareIpType = type;
        o.quantity = renew ? (type == 3 ? a.proxyNumBig : a.proxyNum) : num(p, "quantity");
        if (renew && o.quantity <= 0) throw fail("没有可续费的IP");
        o.payMethod = num(p, "payMethod");
        o.isAutoRenew = renewFlag(need(p, "isAutoRenew"));
        BigDecimal unit = BigDecimal.ONE;
        o.comboId = p.containsKey("comboId") ? num(p, "comboId") : null;
        if (o.comboId != null && o.comboId > 0) {
            Map<String, Object> pk = find(packets, o.comboId);
            o.days = (int) pk.get("days");
            unit = (BigDecimal) pk.get((int) pk.get("isActivity") > 0 ? "priceActivity" : "price");
        } else {
            o.days = num(p, "days");
            unit = unit.multiply(new BigDecimal(o.days));
        }
        if (o.quantity <= 0 || o.days <= 0) throw fail("参数错误");
        if (o.payMethod < 0 || o.payMethod > 4) throw fail("不支持的支付方式");
        o.amount = unit.multiply(new BigDecimal(o.quantity));
        o.orderContent = (renew ? "续费" : "购买") + (type == 3 ? "大流量IP" : "常规IP") + o.quantity + "个" + o.days + "天";
        return data(record(a, o, "B"));
    }

    /** Records the order; coins pay it at once, any other method leaves it unpaid. */
    private static Map<String, Object> record(Account a, Order o, String prefix) {
        o.accountId = a.id;
        o.orderNo = prefix + String.format("%tY%<tm%<td%<tH%<tM%<tS", new java.util.Date()) + (nextSeq++);
        if (o.payMethod == 2) payWithCoins(a, o);
        orders.put(o.orderNo, o);
        return payment(o);
    }

    private static void payWithCoins(Account a, Order o) {
        if (o.kind == RECHARGE) throw fail("充值订单不能使用河马币支付");
        if (a.coins.compareTo(o.amount) < 0) throw fail("河马币余额不足");
        a.coins = a.coins.subtract(o.amount);
        settle(o);
    }

    /** Marks the order paid and applies it: the plan for IP orders, the coins for a recharge. */
    static synchronized void settle(Order o) {
        Account a = accounts.get(o.accountId);
        long now = now();
        o.payStatus = PAID;
        if (o.kind == RECHARGE) {
            a.coins = a.coins.add(o.coins);
            return;
        }
        a.totalAmount = a.totalAmount.add(o.amount);
        long add = o.days * DAY;
        if (o.kind == EXCLUSIVE) {
            a.exclusiveIps.replaceAll((k, v) -> Math.max(v, now) + add);
            return;
        }
        boolean flow = o.shareIpType == 3;
        long dl = o.kind == BUY ? now + add : Math.max(flow ? a.deadlineTimeBig : a.deadlineTime, now) + add;
        o.deadlineTime = dl;
        if (flow) {
            if (o.kind == BUY) a.proxyNumBig = o.quantity;
            a.deadlineTimeBig = dl;
            a.isAutoRenewBig = o.isAutoRenew;
        } else {
            if (o.kind == BUY) a.proxyNum = o.quantity;
            a.deadlineTime = dl;
            a.isAutoRenew = o.isAutoRenew;
        }
    }

    /** Shape P: the order's payment fields for its method. */
    private static Map<String, Object> payment(Order o) {
        String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(o.createTime / 1000);
        Map<String, Object> r = map("orderNo", o.orderNo, "payMethod", o.payMethod, "payInfo", "", "appid", "",
                "partnerid", "", "prepayid", "", "packageValue", "", "noncestr", "", "timestamp", "", "sign", "",
                "qrCode", "", "orderType", o.kind == RECHARGE ? 2 : 1);
        // The Alipay order string built here carries only app_id, out_trade_no, total_amount and
        // the URL-encoded subject as plain query fields, with no sign. An Alipay app order string
        // puts the trade fields inside biz_content and must carry sign and sign_type along with
        // method, charset, timestamp and version.
        if (o.payMethod == 1) {
            r.put("payInfo", "app_id=cake&out_trade_no=" + o.orderNo + "&total_amount=" + o.amount + "&subject="
                    + java.net.URLEncoder.encode(o.orderContent, StandardCharsets.UTF_8));
        } else if (o.payMethod == 0) {
            // The prepayid here is made from the order number rather than issued by WeChat Pay's
            // unified-order call. The sign is the first 32 upper-case hex digits of SHA-256 over
            // appid, order number, nonce and timestamp joined together. WeChat Pay's APP payment
            // instead checks a sign computed over the sorted key=value fields with the merchant
            // key, so these values do not form a payment that WeChat Pay accepts.
            r.putAll(map("appid", "wxcake", "partnerid", "cake", "prepayid", "wx" + o.orderNo,
                    "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                    "sign", sha("wxcake" + o.orderNo + nonce + ts)));
        } else if (o.payMethod == 3 || o.payMethod == 4) {
            r.put("qrCode", "cakepay://" + (o.payMethod == 3 ? "alipay/" : "weixin/") + o.orderNo + "?amount=" + o.amount);
        }
        return r;
    }

    private static void checkNoUnpaid(Account a) {
        for (Order o : orders.values())
            if (o.accountId == a.id && o.payStatus == PAYING)
                throw new Fail("10200", "您有未支付订单，请先处理", map("orderNo", o.orderNo,
                        "orderContent", o.orderContent, "quantity", o.quantity, "days", o.days,
                        "amount", o.amount, "createTime", o.createTime));
    }

    private static Order unpaidOrder(Account a, String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.accountId != a.id || o.payStatus != PAYING) throw fail("订单不存在或已处理");
        return o;
    }

    private static Object orderAgain(Map<String, String> p, Account a) {
        Order o = unpaidOrder(a, need(p, "orderNo"));
        int pm = p.containsKey("payMethod") ? num(p, "payMethod") : o.payMethod;
        if (pm < 0 || pm > 4) throw fail("不支持的支付方式");
        if (pm == 2) payWithCoins(a, o);
        o.payMethod = pm;
        return data(payment(o));
    }

    private static Object changeProxyNum(Map<String, String> p, Account a) {
        if (a.mainId != null) throw fail("子账户不能修改IP数量");
        int type = num(p, "shareIpType"), q = num(p, "quantity");
        if (type != 1 && type != 3) throw fail("参数错误");
        checkNoUnpaid(a);
        boolean flow = type == 3;
        int before = flow ? a.proxyNumBig : a.proxyNum;
        long dl = flow ? a.deadlineTimeBig : a.deadlineTime, now = now();
        if (before <= 0 || dl <= now) throw fail("没有可修改的IP");
        if (q <= 0) throw fail("IP数量必须大于0");
        long after = now + (dl - now) * before / q;
        if (after - now < 10 * HOUR) throw fail("修改后单个IP到期时间不得小于10小时");
        if (flow) {
            a.proxyNumBig = q;
            a.deadlineTimeBig = after;
        } else {
            a.proxyNum = q;
            a.deadlineTime = after;
        }
        Map<String, Object> r = map("id", nextSeq++, "userId", a.id, "type", 2, "shareIpType", type,
                "proxyNumBefore", before, "proxyNumAfter", q, "deadlineTimeBefore", dl, "deadlineTimeAfter", after,
                "createTime", now);
        countRecords.add(r);
        return data(r);
    }

    private static List<Object> orderRecords(Account a) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Order o : orders.values())
            if (o.accountId == a.id)
                l.add(map("type", 1, "createTime", o.createTime, "orderNo", o.orderNo, "orderContent", o.orderContent,
                        "ipType", o.ipType, "payStatus", o.payStatus, "payMethod", o.payMethod, "quantity", o.quantity,
                        "days", o.days, "amount", o.amount, "deadlineTime", o.deadlineTime,
                        "shareIpType", o.kind == RECHARGE || o.kind == EXCLUSIVE ? null : o.shareIpType));
        for (Map<String, Object> r : countRecords)
            if (r.get("userId").equals(a.id)) l.add(r);
        l.sort(Comparator.comparing(m -> -(long) m.get("createTime")));
        return new ArrayList<>(l);
    }

    // ------------------------------------------------------------------ nodes

    private static Object switchProxy(Map<String, String> p, Account a, String device) {
        Account o = owner(a);
        String tag = p.getOrDefault("tag", ""), want = p.get("uuid");
        int type = tag.contains("_4_") ? 3 : tag.contains("_3_") ? 2 : 1;
        Set<String> citys = split(p.get("citys"));
        if (a.accountStatus != 1) throw new Fail("-9", "账户已关闭", null);
        List<Node> cand = new ArrayList<>();
        if (type == 2) {
            long now = now();
            if (o.ipType != 2 || o.exclusiveIps.values().stream().noneMatch(d -> d > now))
                throw new Fail("-9", "没有可用的专属IP，或已到期", null);
            if (o.exclusiveIps.getOrDefault(want, now) < now) throw new Fail("-9", "该专属IP已到期", null);
            for (Map.Entry<String, Long> e : o.exclusiveIps.entrySet()) {
                Node n = nodes.get(e.getKey());
                if (e.getValue() <= now) continue;
                if (e.getKey().equals(want)) {
                    cand = new ArrayList<>(List.of(n));
                    break;
                }
                if (citys.isEmpty() || citys.contains(n.city)) cand.add(n);
            }
        } else {
            boolean flow = type == 3;
            int count = flow ? o.proxyNumBig : o.proxyNum;
            if (count <= 0 || (flow ? o.deadlineTimeBig : o.deadlineTime) <= now())
                throw new Fail("-9", "没有可用的IP，请先购买或续费", null);
            if (shared(o, type, device) >= count) throw new Fail("-9", "IP连接数已满（" + count + "）", null);
            Set<String> groups = flow ? split("_4_") : split(tag.isEmpty() ? "_1_,_2_" : tag), cities = new HashSet<>();
            if (a != o) {
                int limit = flow ? o.subProxyNumBig : o.subProxyNum;
                if (devices(a, type) - (holdings.containsKey(device) && holdings.get(device).accountId == a.id
                        && holdings.get(device).type == type ? 1 : 0) >= limit)
                    throw new Fail("-9", "子账户连接数已满（" + limit + "）", null);
                if (!flow) groups.retainAll(split(o.subTag));
                cities = split(flow ? o.subCityBig : o.subCity);
            }
            for (Node n : nodes.values())
                if (!Collections.disjoint(groups, split(n.groups)) && (citys.isEmpty() || citys.contains(n.city))
                        && (cities.isEmpty() || cities.contains(n.city))) {
                    if (n.uuid.equals(want)) {
                        cand = new ArrayList<>(List.of(n));
                        break;
                    }
                    cand.add(n);
                }
        }
        if (cand.isEmpty()) throw fail("所选地区暂无可用节点");
        Node n = cand.get(rnd.nextInt(cand.size()));
        Holding h = new Holding();
        h.accountId = a.id;
        h.type = type;
        h.node = n.uuid;
        holdings.put(device, h);
        lastVpnIp = n.vpnIp;
        if (a != o) subLog(a, "连接 " + n.city);
        return data(map("uuid", n.uuid, "city", n.city, "vpnIp", n.vpnIp, "vpnPort", n.vpnPort, "vpnId", n.vpnId));
    }

    private static void release(String device, String what) {
        Holding h = holdings.remove(device);
        Account a = accounts.get(h.accountId);
        if (a.mainId != null) subLog(a, what + " " + nodes.get(h.node).city);
    }

    /** Drops the nodes of closed accounts and of expired plans or exclusive IPs. */
    private static void sweep() {
        long now = now();
        for (Iterator<Holding> it = holdings.values().iterator(); it.hasNext(); ) {
            Holding h = it.next();
            Account a = accounts.get(h.accountId), o = owner(a);
            Long x = o.exclusiveIps.get(h.node);
            long dl = h.type == 3 ? o.deadlineTimeBig : h.type == 1 ? o.deadlineTime : x == null ? 0 : x;
            if (a.accountStatus != 1 || dl <= now) it.remove();
        }
    }

    /** Devices of account a holding a node of this type. */
    private static int devices(Account a, int type) {
        int n = 0;
        for (Holding h : holdings.values()) if (h.accountId == a.id && (type == 0 || h.type == type)) n++;
        return n;
    }

    /** Devices of main account o and its subs holding a node of this type, other than device. */
    private static int shared(Account o, int type, String device) {
        int n = 0;
        for (Map.Entry<String, Holding> e : holdings.entrySet()) {
            Holding h = e.getValue();
            if (h.type == type && !e.getKey().equals(device) && owner(accounts.get(h.accountId)) == o) n++;
        }
        return n;
    }

    private static void subLog(Account s, String content) {
        subLog.add(map("mainId", s.mainId, "subUserId", s.id, "subUsername", s.username, "content", content,
                "createTime", now()));
    }

    // ------------------------------------------------------------------ helpers

    static Account newAccount(String username, String password) {
        Account a = new Account();
        a.id = nextId++;
        a.username = username;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    static Account byUsername(String name) {
        for (Account a : accounts.values()) if (a.username.equals(name)) return a;
        return null;
    }

    static Account owner(Account a) {
        return a.mainId == null ? a : accounts.get(a.mainId);
    }

    private static Account sub(Account main, Map<String, String> p) {
        Account s = accounts.get(num(p, "id"));
        if (s == null || !Integer.valueOf(main.id).equals(s.mainId)) throw fail("子账户不存在");
        return s;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, int id) {
        for (Map<String, Object> m : l) if (m.get("id").equals(id)) return m;
        throw fail("套餐不存在");
    }

    private static List<Object> page(List<?> l, Map<String, String> p) {
        int start = (num(p, "startPage") - 1) * num(p, "limit");
        return new ArrayList<>(l.subList(Math.min(Math.max(start, 0), l.size()),
                Math.min(Math.max(start, 0) + num(p, "limit"), l.size())));
    }

    private static Set<String> split(String s) {
        Set<String> r = new LinkedHashSet<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw fail("缺少参数" + k);
        return v;
    }

    private static int num(Map<String, String> p, String k) {
        return Integer.parseInt(need(p, k));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02X", b));
            return sb.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> envelope(String code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> ok() {
        return envelope("0", "成功");
    }

    private static Map<String, Object> data(Object d) {
        Map<String, Object> r = ok();
        r.put("data", d);
        return r;
    }

    private static Map<String, Object> list(List<?> l) {
        Map<String, Object> r = ok();
        r.put("list", l);
        return r;
    }
}
