/*
 * Sends the app's HTTP calls through xUtils and relays the outcome to the caller's callback. The
 * POST helpers attach identity headers taken from UserInfo. The JSON paths pass a successful
 * response on only when it parses, and the GET path also drops one error code. It also times a
 * probe request through the local HTTP proxy, and works out a transfer rate from TrafficStats byte
 * counters.
 */
package com.fennoro.cake.second.common.utils;

import android.net.TrafficStats;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.second.biz.model.entity.SpeedInfo;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.common.key.EventKey;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求相关
 */
public class HttpUtil {
    /**
     * post方式请求(json)
     */
    public static boolean commonPost(final RequestParams params, HashMap<String, String> map, final Callback.CommonCallback callBack) {
        // Each identity header is read from UserInfo at call time, so a request made before login
        // carries whatever values UserInfo holds then.
        params.addHeader("userId", UserInfo.getUserId());
        params.addHeader("token", UserInfo.getUserToken());
        params.addHeader("uuid", UserInfo.getUserUuid());
        params.addHeader("accountType", UserInfo.getAccountType());
        params.addHeader("priUserId", UserInfo.getPriUserId());
        // map only selects the Content-Type; its entries are not added to the request here.
        if (map != null) {
            params.addHeader("Content-Type", "application/json");
        } else {
            params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        }
        // Each attempt gets 5 s to connect and 5 s to read. xUtils may retry up to twice before
        // onError.
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(2);
        params.setReadTimeout(5000);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("post", "result:" + result);
                    //只有合法JSON才回调
                    JSONObject jsonObject = new JSONObject(result);
                    callBack.onSuccess(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });

        Log.e("post请求", "params = " + params.toString());
        // The request runs asynchronously, so true is returned at once and says nothing about the
        // outcome.
        return true;
    }


    /**
     * get方式请求(json)
     */
    public static boolean commonGet(final RequestParams params, final Callback.CommonCallback listener) {
        // Unlike commonPost, no identity headers, timeouts or retry count are set here, so the
        // caller's params and xUtils defaults apply.
        params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf8");

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("code")) {
                        String code = object.getString("code");
                        // A JSON body whose "code" is "10105" is swallowed without any callback; a
                        // body with no "code" field is passed through.
                        if (!code.equals("10105")) {
                            listener.onSuccess(result);
                        }
                    } else {
                        listener.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
        Log.e("get请求", "params = " + params.toString());
        return true;
    }

    /**
     * 测试连接
     */
    public static void testConnection(final Integer port) {
        // Runs the probe on a background thread because getResponseCode blocks; the measured time
        // is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                testConnectionRoutine(port);
            }
        }).start();
    }

    /**
     * 通过本地代理测试连接，成功返回耗时(毫秒)，否则返回0
     */
    public static Integer testConnectionRoutine(final Integer port) {
        URL url;
        Proxy proxy;
        HttpURLConnection connection = null;
        Integer resCode = 0;

        try {
            //通过本地http代理来访问网络
            url = new URL("https", "www.baidu.com", "");
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port + 1));
            connection = (HttpURLConnection) url.openConnection(proxy);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Redirects are not followed and caches are bypassed, so the timing covers one real
            // round trip through the proxy.
            connection.setRequestProperty("Connection", "close");
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            final long startTime = SystemClock.elapsedRealtime();
            final int responseCode = connection.getResponseCode();
            // The elapsed time covers connecting, sending and receiving the status line, in
            // milliseconds from the elapsed-realtime clock.
            final int elapsedTime = (int) (SystemClock.elapsedRealtime() - startTime);
            // && binds tighter than ||, so success means a 204, or a 200 with an empty body. Any
            // other status, or any exception, leaves the result at 0.
            if (responseCode == 204 || responseCode == 200 && connection.getContentLength() == 0) {
                resCode = elapsedTime;
            }
        } catch (IOException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resCode;
    }

    /**
     * 获取上下行流量信息
     */
    public static long getNetSpeed(boolean initalize, Integer delay, SpeedInfo lastSpeed) {
        long rx;
        long tx;
        long lastRx;
        long lastTx;
        long speedRx = 0;
        long speedTx = 0;

        // On the initialize path, the current totals are wrapped in a SpeedInfo message and the
        // method returns 0.
        if (initalize) {
            SpeedInfo speedInfo = new SpeedInfo();
            tx = TrafficStats.getTotalTxBytes();
            rx = TrafficStats.getTotalRxBytes();
            speedInfo.setTx(tx);
            speedInfo.setRx(rx);
            Message message = new Message();
            message.obj = speedInfo;
            message.what = EventKey.HANDLE_SPEED_TEST_MESSAGE;
        } else {
            tx = TrafficStats.getTotalTxBytes();
            rx = TrafficStats.getTotalRxBytes();

            lastTx = lastSpeed.getTx();
            lastRx = lastSpeed.getRx();

            // The rate is the byte delta divided by delay using integer division; 300000 bytes
            // received over a delay of 3 gives 100000. A delay of 0 throws ArithmeticException,
            // and lastSpeed must be non-null.
            speedTx = (tx - lastTx) / delay;
            speedRx = (rx - lastRx) / delay;

            Log.i(AngApplication.Companion.getCakeLog(), "speedTx=" + speedTx + "\tspeedRx=" + speedRx);
        }

        // Only the download rate is returned; the upload rate is only logged.
        return speedRx;//返回下行网速(字节)
    }

    /**
     * 上传文件
     */
    public static boolean filePost(final RequestParams params, HashMap<String, String> map, final Callback.CommonCallback callBack) {
        params.addHeader("userId", UserInfo.getUserId());
        params.addHeader("token", UserInfo.getUserToken());
        params.addHeader("uuid", UserInfo.getUserUuid());
        params.addHeader("accountType", UserInfo.getAccountType());
        params.addHeader("priUserId", UserInfo.getPriUserId());
        if (map != null) {
            params.addHeader("Content-Type", "application/json");
        } else {
            params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        }
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(2);
        params.setReadTimeout(5000);
        // Same headers and timeouts as commonPost, but the response is typed as a File and
        // forwarded without any JSON check.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
        return true;
    }

}
