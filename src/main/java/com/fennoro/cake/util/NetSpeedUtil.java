package com.fennoro.cake.util;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the device's public exit IP from a lookup service. The type picks how its reply is read:
 * 1 text "当前 IP：1.2.3.4  来自于：…", 2 the bare address as text, 3 JSON {"ip":"1.2.3.4"}.
 */
public class NetSpeedUtil {

    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
    private static final Pattern IP_TEXT = Pattern.compile("IP：\\s*(" + IPV4.pattern() + ")");

    /**
     * A GET of url, 5 s to connect and 5 s to read. Returns the dotted IPv4 text, or "0.0.0.0"
     * when the request or the reply fails. Never null.
     */
    public static String getOutIP(String url, int type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "0.0.0.0";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            String body = out.toString("UTF-8");

            String ip = null;
            switch (type) {
                case 1: {
                    Matcher m = IP_TEXT.matcher(body);
                    if (m.find()) {
                        ip = m.group(1);
                    }
                    break;
                }
                case 2:
                    ip = body.trim();
                    break;
                case 3:
                    ip = new JSONObject(body).optString("ip");
                    break;
            }
            if (ip != null && IPV4.matcher(ip).matches()) {
                return ip;
            }
        } catch (Exception e) {
            Log.e("cakeLog", "getOutIP " + url + ": " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "0.0.0.0";
    }
}
