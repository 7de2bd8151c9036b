package com.fennoro.cake.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (https://cake-server.example) and for the public-IP lookup hosts
 * (myip.ipip.net, ip-check.example, dns-lookup.example), which cannot be had. It answers on
 * 127.0.0.1:443 (HTTPS, key from target/cake-key.p12) and 127.0.0.1:80 (HTTP); the app's JVM maps
 * the host names to 127.0.0.1 through -Djdk.net.hosts.file. This class is the transport: the
 * account, order and node logic is in {@link CakeApi}.
 */
public class CakeServer {
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static HttpsServer https;

    /** Starts both listeners once per class loader; safe to call from every test class. */
    public static synchronized void start() throws Exception {
        if (https != null) return;
        System.setProperty("java.awt.headless", "true");
        // A listener left by another class loader (another Robolectric sandbox) is stopped first.
        for (String k : new String[]{"cake.server.http", "cake.server.https"}) {
            Object old = System.getProperties().remove(k);
            if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = System.getProperty("cake.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("cake.keystore", "target/cake-key.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[]{s, h}) {
            server.createContext("/", CakeServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cake-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        https = s;
        http = h;
        System.getProperties().put("cake.server.https", s);
        System.getProperties().put("cake.server.http", h);
        log("listening on 127.0.0.1:443 and 127.0.0.1:80");
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[cake-server] " + s);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            switch (host) {
                case "myip.ipip.net": // type 1: the service's text line
                    send(ex, 200, "text/plain; charset=utf-8", ("当前 IP：" + exitIp(ex) + "  来自于：中国").getBytes(StandardCharsets.UTF_8));
                    return;
                case "ip-check.example": // type 2: the bare address
                    send(ex, 200, "text/plain", (exitIp(ex) + "\n").getBytes(StandardCharsets.UTF_8));
                    return;
                case "dns-lookup.example": // type 3: a JSON object
                    send(ex, 200, "application/json", ("{\"ip\":\"" + exitIp(ex) + "\"}").getBytes(StandardCharsets.UTF_8));
                    return;
                default:
            }
            if (path.startsWith("/img/")) {
                byte[] png = CakeApi.image(path);
                if (png == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/png", png);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Map<String, String> hd = new HashMap<>();
            for (String k : new String[]{"userId", "token", "uuid", "accountType", "priUserId"}) {
                String v = ex.getRequestHeaders().getFirst(k);
                if (v != null && !v.trim().isEmpty()) hd.put(k, v.trim());
            }
            Object reply = CakeApi.call(path, p, hd);
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (reply instanceof byte[]) { // the captcha image, without range headers
                send(ex, 200, "image/png", (byte[]) reply);
            } else {
                String json = gson.toJson(reply);
                log(path + " " + p + " -> " + json);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The exit the app believes it uses: the vpnIp of the node last handed out. */
    private static String exitIp(HttpExchange ex) {
        // Whenever CakeApi.lastVpnIp gives a non-null address, all three lookup hosts report that
        // address rather than the one the request came from, while a public IP lookup service
        // reports the caller's own address; the caller's address is used here only when lastVpnIp
        // gives null.
        String ip = CakeApi.lastVpnIp();
        return ip != null ? ip : ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG of w×h in one colour, with text drawn on it when text is not null. */
    static byte[] png(int w, int h, Color bg, String text) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        if (text != null) {
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 3 / 5));
            g.drawString(text, w / 10, h * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
