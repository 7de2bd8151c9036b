/*
 * Sends each user action or data request to the backend over HTTP and reports the reply through
 * EventBus events instead of return values, so a caller fires a request and listens for a key.
 * Every public method builds a RequestParams for one endpoint and hands it to HttpUtil with a
 * callback. Callbacks parse JSON replies with the one shared Gson, or take a file for the captcha,
 * and mostly post an EventBusModel carrying an EventKey and a payload such as data, a list or the
 * server message. Many methods also post a separate token-invalid event when the reply code equals
 * the token-invalid constant. The proxy start and stop methods read and lower the reconnect
 * counter kept in UserInfo, and retries go back through Bus2Sev.bus_ipTurnOn_reConnect, so that
 * counter bounds how many retries chain together.
 */
package com.fennoro.cake.second.biz.sev;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.model.result.AreaResult;
import com.fennoro.cake.second.biz.model.result.BaseResult;
import com.fennoro.cake.second.biz.model.result.BuyOrderResult;
import com.fennoro.cake.second.biz.model.result.HeartBeatResult;
import com.fennoro.cake.second.biz.model.result.HippoCoinRechargeListResult;
import com.fennoro.cake.second.biz.model.result.HippoCoinRechargeResult;
import com.fennoro.cake.second.biz.model.result.HippoCoinResult;
import com.fennoro.cake.second.biz.model.result.IpCountResult;
import com.fennoro.cake.second.biz.model.result.IpTurnOffResult;
import com.fennoro.cake.second.biz.model.result.IpTurnOnResult;
import com.fennoro.cake.second.biz.model.result.MineBannerResult;
import com.fennoro.cake.second.biz.model.result.OrderAgainResult;
import com.fennoro.cake.second.biz.model.result.OrderRecordResult;
import com.fennoro.cake.second.biz.model.result.PacketListResult;
import com.fennoro.cake.second.biz.model.result.RenewOrderResult;
import com.fennoro.cake.second.biz.model.result.ScreenResult;
import com.fennoro.cake.second.biz.model.result.SeniorIpResult;
import com.fennoro.cake.second.biz.model.result.SubAccountsResult;
import com.fennoro.cake.second.biz.model.result.SubCityRangeResult;
import com.fennoro.cake.second.biz.model.result.SubConnectNumResult;
import com.fennoro.cake.second.biz.model.result.SubConnectResult;
import com.fennoro.cake.second.biz.model.result.SubNewResult;
import com.fennoro.cake.second.biz.model.result.SubResetPasswordResult;
import com.fennoro.cake.second.biz.model.result.UnHandledOrderResult;
import com.fennoro.cake.second.biz.model.result.UserLoginResult;
import com.fennoro.cake.second.biz.model.result.UserLogoutResult;
import com.fennoro.cake.second.biz.model.result.UserMineResult;
import com.fennoro.cake.second.biz.model.result.VersionCodeResult;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.BroadCast;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.utils.HttpUtil;
import com.fennoro.cake.second.common.utils.IpTurnOnUtils;
import com.fennoro.cake.util.MessageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功 能：向服务器发 命令、数据请求
 */

public class  Cmd2Sev {
    /**
     * Tag used only by heartBeat's own log line; every other method logs under a literal tag
     * written inline.
     */
    private static final String logTag = "cmd2Sev" ;
    /**
     * One Gson shared by every callback in the class, built once when the class loads, so all
     * replies decode Date fields the same way.
     */
    private static final Gson gson=getStandGSon();
    //--------------------handled http error const-----------------------------------------------------

    //token验证失败
    private static final String token_code_invalid = "10105" ;




    /**
     * Builds the Gson used for all replies, registering a Date deserializer that reads the JSON
     * value as a long and passes it to new Date(long), so the number is taken as milliseconds
     * since the epoch: 1500 becomes one and a half seconds after the epoch. A Date sent as a JSON
     * object fails in getAsJsonPrimitive, and non-numeric text fails in getAsLong, instead of
     * being parsed.
     */
    private static Gson getStandGSon(){
        GsonBuilder builder=new GsonBuilder();

        // The adapter is registered for Date only, so it applies to every Date field in every
        // result class parsed with this Gson.
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        // create() fixes the builder's settings into the Gson it returns, so any further adapter
        // must be registered before this call to take effect.
        return builder.create();
    }

    /**
     * 自动续费设置 ,设置值
     *
     * isAutoRenew
     * 自动续费开关 0：否 1：是
     *
     * isAutoRenewBig
     * 流量包自动续费开关 0：否 1：是
     *
     * post 事件：
     *    成功：eventKey=1311
     *    错误：eventKey=1312   desc=错误描述
     */
    public static void autoRenewSet(Integer isAutoRenew,Integer isAutoRenewBig){

        // Sends both renewal switches in one request, using addParameter with the Integer objects
        // rather than query-string text as most other methods here do. The reply comes back only
        // as events: success posts the auto-renew key with an empty string, and a server failure
        // posts the failure key with the server message.
        String url="https://cake-server.example/user/saveAutoRenew/";
        RequestParams params = new RequestParams(url);

        params.addParameter("isAutoRenew", isAutoRenew);//自动续费开关
        params.addParameter("isAutoRenewBig", isAutoRenewBig);//自动续费开关

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // The base result carries only the success flag, code and message. Gson returns
                // null for an empty body, which is why the success test checks for null first.
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_AUTO_RENEW_SET, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_AUTO_RENEW_SET_FAILURE, baseResult.getMessage()));
                }

            }

            // Transport errors, cancels and finishes here only write to the log, so a screen
            // waiting on either auto-renew key gets no event when the request never reaches the
            // server.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tag","onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("tag","onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("tag","onFinished");
            }
        });
    }

    /**
     * 充值金额
     *
     * rechargeCoin
     * 充值金额，非必传，直充传递，充值套餐价格传0，充河马币传
     *
     * payMethod
     * 支付方式：0 微信，1 支付宝
     *
     * rechargeComboId
     * 充值套餐Id，非必传，套餐充值传
     *
     * post 事件：
     *    成功：eventKey=1306   desc=订单信息
     *    错误：eventKey=1307   desc=错误描述
     */
    public static void hippoCoinRecharge(Float rechargeCoin, Integer payMethod, Integer rechargeComboId){

        // Starts a top-up order. rechargeCoin and rechargeComboId are each added only when
        // non-null, so a direct top-up sends an amount and a package top-up sends the package id.
        // payMethod is always added, and String.valueOf turns a null Integer into the text null
        // rather than leaving the field out. A Float amount is written in Java form, so 10 becomes
        // 10.0.
        String url="https://cake-server.example/user/recharge/";

        RequestParams params = new RequestParams(url);
        if (rechargeCoin!=null)
            params.addQueryStringParameter("rechargeCoin", String.valueOf(rechargeCoin));
        params.addQueryStringParameter("payMethod", String.valueOf(payMethod));
        if (rechargeComboId!=null)
            params.addQueryStringParameter("rechargeComboId", String.valueOf(rechargeComboId));
        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                HippoCoinRechargeResult hippoCoinRechargeResult=gson.fromJson(result,HippoCoinRechargeResult.class);
                // Three outcomes: success posts the order data. A reply with code 10200 is read
                // again from the same JSON as an UnHandledOrderResult, and its data is posted
                // under the unhandled-order key. Any other reply posts the server message under
                // the failure key.
                if(hippoCoinRechargeResult!=null&&hippoCoinRechargeResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_COIN_ORDER, hippoCoinRechargeResult.getData()));
                }else if(hippoCoinRechargeResult!=null&&hippoCoinRechargeResult.getCode().equals("10200")){
                    // The body is parsed a second time because UnHandledOrderResult maps the data
                    // field to its own type; the first parse only serves to read the code.
                    UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_COIN_UNHANDLED_ORDER, unHandledOrderResult.getData()));
                }
                else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_COIN_ORDER_FAILURE, hippoCoinRechargeResult.getMessage()));
                }
            }

            // The three remaining callbacks are empty, so a network error leaves subscribers of
            // all three keys without any event and without a log line.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 充值金额列表
     * post 事件：
     *    成功：eventKey=1302  desc=金额列表
     *    错误：eventKey=1303  desc=错误描述
     */
    public static void hippoCoinRechargeList(){

        // Fetches the top-up packages with no parameters. On success the list is posted, and on a
        // server failure the message is posted.
        String url="https://cake-server.example/user/rechargeCombo/list/";

        RequestParams params = new RequestParams(url);


        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                HippoCoinRechargeListResult rechargeListResult=gson.fromJson(result,HippoCoinRechargeListResult.class);
                if(rechargeListResult!=null&&rechargeListResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.HIPPO_COIN_RECHARGE_SET, rechargeListResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.HIPPO_COIN_RECHARGE_SET_FAILURE, rechargeListResult.getMessage()));
                }

                // Checked after the success or failure event and independent of it, so a
                // token-invalid reply gives the failure event first and the token event second.
                if(rechargeListResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // A transport error is reported under the success key with an empty string as
                // payload, so a subscriber to that key must treat an empty string as no list.
                EventBus.getDefault().post(new EventBusModel(EventKey.HIPPO_COIN_RECHARGE_SET, ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 自定义时钟切换
     *
     * isAutoSwitch
     * :自动切换开关  0:否 1：是
     *
     * intervalSeconds
     *  切换时间间隔，无单位
     *
     * post 事件：
     *    成功：eventKey=1300
     *    错误：eventKey=1301   desc=错误描述
     */
    public static void clockSwitchSet(Integer isAutoSwitch,Integer intervalSeconds){


        // Saves the automatic switch setting. Both Integers go through String.valueOf, so
        // isAutoSwitch 1 and intervalSeconds 300 are sent as the texts 1 and 300. The interval is
        // passed on as given, with no unit conversion here.
        String url="https://cake-server.example/user/saveAutoSwitch/";

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("isAutoSwitch", String.valueOf(isAutoSwitch));
        params.addQueryStringParameter("intervalSeconds", String.valueOf(intervalSeconds));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // Success carries no data, only the key with an empty string; a server failure
                // carries the server message.
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.CLOCK_SWITCH_SET, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.CLOCK_SWITCH_SET_FAILURE, baseResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs; no failure event is posted for network errors here, unlike
                // reconnectSet, which turns them into its failure key.
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 随时重连设置
     *
     * isReconnect
     *  随时重连开关 1：开 0  关
     *
     * post 事件：
     *    成功：eventKey=1297
     *    错误：eventKey=1298   desc=错误描述
     */
    public static void reconnectSet(Integer isReconnect){

        // Sends the reconnect switch to the server as text. This method writes nothing to
        // UserInfo, whose getReconnectSet value is what ipTurnOn's error path checks, so that
        // local value must be updated elsewhere to change retry behaviour.
        String url="https://cake-server.example/user/saveIsReconnect/";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("isReconnect", String.valueOf(isReconnect));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // The reply is parsed as a base result; only its success flag, code and message
                // are read.
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_RECONNECT_SET, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_RECONNECT_SET_FAILURE, baseResult.getMessage()));
                }

                // Runs after the success or failure event, so a token-invalid reply produces two
                // events in that order.
                if(baseResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // A transport error is turned into the same failure key with a fixed message, so
                // the UI handles network and server failures for this setting under one key.
                EventBus.getDefault().post(new EventBusModel(EventKey.USER_RECONNECT_SET_FAILURE, "设置失败了"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取首页启动广告
     *
     * post 事件：
     *    成功：eventKey=1293    desc=广告图片跳转 json串
     *    错误：eventKey=1294   desc=错误描述
     */
    public static void screenPage(){

        // Asks for the launch-screen advert with no parameters and posts its data on success or
        // the server message on failure.
        String url="https://cake-server.example/user/acquireLaunchScreen/";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // The screen result's data is posted as it is, without any check on its contents.
                ScreenResult screenResult=gson.fromJson(result,ScreenResult.class);
                if(screenResult!=null&&screenResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.SCREEN_PAGE, screenResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.SCREEN_PAGE_FAILURE,  screenResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // Network errors use the shared NET_ERROR key with an empty payload rather than
                // this request's failure key, so the key alone does not tell a subscriber which
                // request failed.
                EventBus.getDefault().post(new EventBusModel(EventKey.NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用户我的页面轮播
     *
     * post 事件：
     *    成功：eventKey=1295
     *    错误：eventKey=1296   desc=错误描述
     */
    public static void mineBanner(){

        // Fetches the banner data for the personal page. Outcomes follow the same three paths as
        // screenPage: data on success, the server message on failure, and NET_ERROR on a transport
        // error.
        String url="https://cake-server.example/user/acquireBanner/";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                MineBannerResult mineBannerResult=gson.fromJson(result,MineBannerResult.class);
                if(mineBannerResult!=null&&mineBannerResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.MINE_BANNER, mineBannerResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.MINE_BANNER_FAILURE,  mineBannerResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message is only logged; subscribers get NET_ERROR with an empty
                // string, not the exception text.
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                EventBus.getDefault().post(new EventBusModel(EventKey.NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改密码
     *
     * phone
     * 手机号码
     *
     * imgCode
     * 验证码
     *
     * smsCode
     * 短信码
     *
     * password
     * 新密码
     *
     * post 事件：
     *    成功：eventKey=1291
     *    错误：eventKey=1292   desc=错误描述
     */
    public static void userPasswordReset(String phone,String imgCode,String smsCode,String password){

        // Sends phone, image code, SMS code and new password, each as a query-string parameter
        // taken as given. Success carries no data, only the key with an empty string; failures
        // carry the server message, and a transport error posts NET_ERROR.
        String url="https://cake-server.example/user/pwdReset/";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("imgCode", imgCode);
        params.addQueryStringParameter("smsCode", smsCode);
        params.addQueryStringParameter("password", password);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult userVerifyResult=gson.fromJson(result,BaseResult.class);
                if(userVerifyResult!=null&&userVerifyResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_PASSWORD_RESET, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_PASSWORD_RESET_FAILURE, userVerifyResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                EventBus.getDefault().post(new EventBusModel(EventKey.NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用户实名认证
     *
     * name
     * 姓名
     *
     * idCard
     * 身份证号码
     *
     * post 事件：
     *    成功：eventKey=1289
     *    错误：eventKey=1290   desc=错误描述
     */
    public static void userVerify(String name,String idCard){

        // Submits the name and ID card number for the identity check. The reply carries no data,
        // so success posts an empty string, failure the server message, and a transport error
        // NET_ERROR.
        String url="https://cake-server.example/user/certification/";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("idCard", idCard);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult userVerifyResult=gson.fromJson(result,BaseResult.class);
                if(userVerifyResult!=null&&userVerifyResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_VERIFY, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_VERIFY_FAILURE, userVerifyResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                EventBus.getDefault().post(new EventBusModel(EventKey.NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用户注册
     *
     * phone
     * 手机号码
     *
     * imgCode
     * 验证码
     *
     * smsCode
     * 短信码
     *
     * password
     * 新密码
     *
     * channel  0 Android 1 IOS
     * 渠道
     *
     * post 事件：
     *    成功：eventKey=1287
     *    错误：eventKey=1288   desc=错误描述
     */
    public static void userRegister(String phone,String imgCode,String smsCode,String password,Integer channel){

        // Registers a user with the same four text fields as the password reset plus channel.
        // channel is an Integer turned into text by String.valueOf, so 0 is sent as 0 and a null
        // as the text null.
        String url="https://cake-server.example/user/register/";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("imgCode", imgCode);
        params.addQueryStringParameter("smsCode", smsCode);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("channel", String.valueOf(channel));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult userRegisterResult=gson.fromJson(result,BaseResult.class);
                if(userRegisterResult!=null&&userRegisterResult.isSuccess()){
                    // Only the key is posted on success; any account data in the reply is not read
                    // here.
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_REGISTER, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.USER_REGISTER_FAILURE, userRegisterResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                EventBus.getDefault().post(new EventBusModel(EventKey.NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取短信验证码
     *
     * phone
     * 手机号码
     *
     * type
     * 1 注册
     * 2 修改密码
     *
     * post 事件：
     *    成功：eventKey=1285
     *    错误：eventKey=1286   desc=错误描述
     */
    public static void phoneVerifyCode(String phone, Integer type){

        // Requests an SMS code for the phone. type tells the server which flow the code is for and
        // is sent as text, so 1 becomes 1.
        String url="https://cake-server.example/user/acquireSmsCode/";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("type", String.valueOf(type));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult phoneVerifyResult=gson.fromJson(result,BaseResult.class);
                if(phoneVerifyResult!=null&&phoneVerifyResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_PHONE_VERIFY_CODE, ""));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_PHONE_VERIFY_CODE_FAILURE, phoneVerifyResult.getMessage()));
                }
            }

            // Network errors only log, so a screen waiting for either SMS key gets nothing when
            // the request cannot reach the server.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取图片验证码
     * post 事件：
     *    成功：eventKey=1283  desc=图形验证码文件地址
     *    失败：eventKey=1284  desc=""
     */
    public static void imageVerify(){

        // Fetches the captcha through HttpUtil.filePost, whose callback hands back a File rather
        // than a string, so no Gson parsing happens here.
        String url="https://cake-server.example/user/acquireCaptcha/";

        RequestParams params = new RequestParams(url);

        HttpUtil.filePost(params, null, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Posts the file's absolute path so the UI can load the image from local storage.
                // There is no server-failure branch: any file that arrives counts as success, even
                // if the server wrote an error body into it.
                EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_IMAGE_VERIFY, result.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // Only transport errors reach the failure key, with an empty string as payload.
                EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_IMAGE_VERIFY_FAILURE,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 版本更新接口
     *
     * type
     * 1安卓 2IOS
     *
     * versionCode
     * 版本号码
     *
     * post 事件：
     *    成功：eventKey=eventKey   desc=VersionCodeResult 信息
     *    失败：eventKey=1082   desc=错误信息
     *          eventKey=1083   desc=""  （请求出错）
     */
    public static void versionUpdate(Integer type,Integer versionCode,Integer eventKey){

        // Checks for an app update. The success key is supplied by the caller, so two callers can
        // run the same check and tell their replies apart. Failures always use the fixed
        // version-info failure key, and transport errors the fixed net-error key.
        String url="https://cake-server.example/user/appUpdate/";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("versionCode", String.valueOf(versionCode));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                VersionCodeResult versionCodeResult=gson.fromJson(result,VersionCodeResult.class);
                if(versionCodeResult!=null&&versionCodeResult.isSuccess()){
                    // eventKey is captured by the anonymous callback, so the key given at call
                    // time is the one used when the reply arrives.
                    EventBus.getDefault().post(new EventBusModel(eventKey, versionCodeResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_VERSION_CODE_INFO_FAILURE, versionCodeResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                EventBus.getDefault().post(new EventBusModel(EventKey.KEY_VERSION_CODE_INFO_NET_ERROR,  ""));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 请求 高级IP 列表
     * post 事件：
     *    成功：eventKey=1069   desc=列表信息
     *    失败：eventKey=1070
     */
    public static void seniorIp(){

        // Fetches the senior IP list with no parameters and posts the list on success or the
        // server message on failure; network errors only log.
        String url="https://cake-server.example/user/personIp/list/";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SeniorIpResult seniorIpResult=gson.fromJson(result,SeniorIpResult.class);
                if(seniorIpResult!=null&&seniorIpResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SENIOR_IP, seniorIpResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SENIOR_IP_FAILURE, seniorIpResult.getMessage()));
                }

                // Runs after the success or failure event, so a token-invalid reply gives two
                // events.
                if(seniorIpResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 异常上报
     *
     * uuid
     * 服务器节点UUID
     *
     * post 事件：
     *    成功：eventKey=1066    desc= 异常上报成功
     *    失败：eventKey=1067   desc= 错误信息
     */
    public static void exceptionUpload(String uuid){

        // Reports a failing server node by its uuid. Success posts a fixed confirmation text
        // rather than server data; failure posts the server message.
        String url="https://cake-server.example/user/proxyFail";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("uuid", uuid);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_EXCEPTION_UPLOAD, "异常上报成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_EXCEPTION_UPLOAD_FAILURE, baseResult.getMessage()));
                }
                if(baseResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed report is only logged and not queued for another try here.
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关闭子账户
     *
     * post 事件：
     *    成功：eventKey=1059    desc=子帐户关闭成功
     *    失败：eventKey=1060   desc=
     */
    public static void subClose(Integer id){

        // Closes a sub-account by id, which is sent as text, so 42 becomes 42. Success posts a
        // fixed confirmation text, failure the server message, and network errors only log.
        String url="https://cake-server.example/user/subUser/close";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("id", String.valueOf(id));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CLOSE, "子帐户关闭成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CLOSE_FAILURE, baseResult.getMessage()));
                }
                if(baseResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 重置子账户连接
     *
     * post 事件：
     *    成功：eventKey=1057    desc=子帐户重置连接设置成功
     *    失败：eventKey=1058   desc=
     */
    public static void subResetConnect(Integer id){

        // Resets a sub-account's connection by id. It follows the same pattern as subClose, with
        // its own success and failure keys.
        String url="https://cake-server.example/user/subUser/resetConnect";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("id", String.valueOf(id));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_RESET_CONNECT, "子帐户重置连接设置成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_RESET_CONNECT_FAILURE, baseResult.getMessage()));
                }
                if(baseResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 重置子账户密码
     *
     * id
     * 子用户ID
     *
     * newPassword
     * 新密码
     *
     * post 事件：
     *    成功：eventKey=1055    desc=子帐户密码重置设置成功
     *    失败：eventKey=1056   desc=
     */
    public static void subResetPassword(Integer id,String newPassword){

        // Sends the sub-account id and new password. The reply is parsed as
        // SubResetPasswordResult, but only its success flag, code and message are read; success
        // posts a fixed confirmation text.
        String url="https://cake-server.example/user/subUser/resetPassword";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("id", String.valueOf(id));
        params.addQueryStringParameter("newPassword", newPassword);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubResetPasswordResult subResetPasswordResult=gson.fromJson(result,SubResetPasswordResult.class);
                if(subResetPasswordResult!=null&&subResetPasswordResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_RESET_PASSWORD, "子帐户密码重置设置成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_RESET_PASSWORD_FAILURE, subResetPasswordResult.getMessage()));
                }

                if(subResetPasswordResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 子帐户设置连接数
     *
     * subProxyNum
     * 独享ip 连接数 没有传0
     *
     * subProxyNumBig
     * 流量ip 连接数量 没有传0
     *
     * post 事件：
     *    成功：eventKey=1053    desc=子帐户连接数设置成功
     *    失败：eventKey=1054   desc=
     */
    public static void saveSubConnectNum(Integer subProxyNum,Integer subProxyNumBig){

        // Sets how many connections sub-accounts may use for each IP kind. Both values go through
        // addParameter as Integers, as in autoRenewSet, not as query-string text; a kind that is
        // not used is passed as 0 by the caller.
        String url="https://cake-server.example/user/saveSubProxyNum";

        RequestParams params = new RequestParams(url);

        params.addParameter("subProxyNum", subProxyNum);
        params.addParameter("subProxyNumBig", subProxyNumBig);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // The specific result type is parsed, but only the fields shared with the base
                // result are read; success posts a fixed confirmation text.
                SubConnectNumResult subConnectNumResult=gson.fromJson(result,SubConnectNumResult.class);
                if(subConnectNumResult!=null&&subConnectNumResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CONNECT_NUM, "子帐户连接数设置成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CONNECT_NUM_FAILURE, subConnectNumResult.getMessage()));
                }
                if(subConnectNumResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置子账号ip城市范围
     * 独享的时候传
     * subTag
     * 子帐户代理标签
     *
     * subCity
     * 城市范围 一个城市后面拼多个‘,’
     *  北京市,天津市,上海市,石家庄,唐山市,秦皇岛,邯郸市
     *
     *
     * 流量 subCityBig
     * 子帐户代理标签
     * post 事件：
     *    成功：eventKey=1051    desc=子帐户城市权限设置成功
     *    失败：eventKey=1052   desc=
     */
    public static void subCityRange(String subTag,String subCity){

        // Saves the tag and city list for sub-accounts on the dedicated kind. subCity is sent as
        // one comma-joined string exactly as given; no splitting or trimming happens here, so the
        // caller must build the list.
        String url="https://cake-server.example/user/saveSubCityTag";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("subTag", subTag);
        params.addQueryStringParameter("subCity", subCity);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubCityRangeResult subCityRangeResult=gson.fromJson(result,SubCityRangeResult.class);
                if(subCityRangeResult!=null&&subCityRangeResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CITY_RANGE, "子帐户城市权限设置成功"));
                }else {
                    // The server message is posted under this method's failure key, which
                    // subCityRangeFlow also uses.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CITY_RANGE_FAILURE, subCityRangeResult.getMessage()));
                }
                if(subCityRangeResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 设置流量子账号ip城市范围
     * subCityBig
     *
     * post 事件：
     *    成功：eventKey=3051    desc=子帐户城市权限设置成功
     *    失败：eventKey=1052   desc=
     */
    public static void subCityRangeFlow(String subCityBig){

        // Flow counterpart of subCityRange with only the city string. Success has its own flow
        // key, but failure reuses subCityRange's failure key, so a subscriber to that key receives
        // failures from both methods.
        String url="https://cake-server.example/user/saveSubCityBig";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("subCityBig", subCityBig);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubCityRangeResult subCityRangeResult=gson.fromJson(result,SubCityRangeResult.class);
                if(subCityRangeResult!=null&&subCityRangeResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CITY_RANGE_FLOW, "子帐户城市权限设置成功"));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_CITY_RANGE_FAILURE, subCityRangeResult.getMessage()));
                }
                if(subCityRangeResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 子账号添加
     *
     * username
     * 用户名
     *
     * password
     * 密码（加密后）
     *
     * realName
     * 真实姓名 非必填
     * idCard
     * 身份证 非必填
     *
     * post 事件：
     *    成功：eventKey=1047    desc=返回数据
     *    失败：eventKey=1048   desc=错误描述
     */
    public static void subNew(String username,String password,String realName,String idCard){

        // Creates a sub-account. All four strings are added unconditionally, including the
        // optional real name and ID card, so those parameters are present even when the caller has
        // nothing to send; how a null value is sent depends on RequestParams.
        String url="https://cake-server.example/user/subUser/saveAdd";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("username", username);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("realName", realName);
        params.addQueryStringParameter("idCard", idCard);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubNewResult subNewResult=gson.fromJson(result,SubNewResult.class);
                if(subNewResult!=null&&subNewResult.isSuccess()){
                    // Posts the new account data returned by the server, not a fixed text as the
                    // other sub-account setters do.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_ACCOUNT_NEW, subNewResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_SUB_ACCOUNT_NEW_FAILURE, subNewResult.getMessage()));
                }
                if(subNewResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询子账户连接记录
     *
     * subUserId
     * 子帐户ID 可不传
     *
     * startPage
     * 当前页码
     * limit
     * 每页记录条数
     *
     * post 事件：
     *    成功：eventKey=1049    desc=List<SubConnect>
     *    失败：eventKey=1050   desc=错误描述
     */
    public static void querySubConnect(Integer subUserId,Integer startPage, Integer limit){

        // Pages through connection records for sub-accounts, starting at startPage with limit rows
        // per page.
        String url="https://cake-server.example/user/subUserLogConnect/list";

        RequestParams params = new RequestParams(url);

        // A subUserId of 0 means no particular sub-account, and the ternary passes null instead of
        // the text 0. subUserId is unboxed for the comparison, so it must not be null.
        params.addQueryStringParameter("subUserId", subUserId==0?null:String.valueOf(subUserId));
        params.addQueryStringParameter("startPage", String.valueOf(startPage));
        params.addQueryStringParameter("limit", String.valueOf(limit));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubConnectResult subConnectResult=gson.fromJson(result,SubConnectResult.class);
                if(subConnectResult!=null&&subConnectResult.isSuccess()){
                    // The posted payload is the reply's list as parsed; an empty page posts an
                    // empty or missing list, depending on the server reply.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_QUERY_SUB_CONNECT, subConnectResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_QUERY_SUB_CONNECT_FAILURE, subConnectResult.getMessage()));
                }
                if(subConnectResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * 查询子账户
     *
     * subUserLike
     * 关键字查询  可不传
     *
     * startPage
     * 当前页码
     * limit
     * 每页记录条数
     *
     * post 事件：
     *    成功：eventKey=1045    desc=List<SubAccounts>
     *    失败：eventKey=1046   desc=错误描述
     */
    public static void querySubAccounts(String subUserLike,Integer startPage, Integer limit){

        // Pages through sub-accounts with startPage and limit sent as text.
        String url="https://cake-server.example/user/subUser/list";

        RequestParams params = new RequestParams(url);

        // The keyword is added only when CakeUtil.isEmptyString says it is not empty, so an empty
        // search sends no subUserLike parameter at all.
        if(!CakeUtil.isEmptyString(subUserLike))
            params.addQueryStringParameter("subUserLike", subUserLike);
        params.addQueryStringParameter("startPage", String.valueOf(startPage));
        params.addQueryStringParameter("limit", String.valueOf(limit));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                SubAccountsResult subAccountsResult=gson.fromJson(result,SubAccountsResult.class);
                if(subAccountsResult!=null&&subAccountsResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_QUERY_SUB_ACCOUNTS, subAccountsResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_QUERY_SUB_ACCOUNTS_FAILURE, subAccountsResult.getMessage()));
                }
                if(subAccountsResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取河马币
     *
     * post 事件：
     *    成功：eventKey=eventKey   desc=ApiHippoCoin
     *    失败：eventKey=1073   desc=错误信息
     */
    public static void getHippoCoin(Integer eventKey){

        // Reads the coin balance and posts it under the caller's key, so several screens can ask
        // for the balance and each listen for its own reply.
        String url="https://cake-server.example/user/hippoCoin";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                HippoCoinResult hippoCoinResult=gson.fromJson(result,HippoCoinResult.class);
                // The token-invalid check comes first and returns early, so, unlike the other
                // methods, such a reply posts only the token event and no failure event.
                if(hippoCoinResult!=null&&hippoCoinResult.getCode().equals(token_code_invalid)){
                    EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_TOKEN_INVALID, 0));
                    return;
                }
                if(hippoCoinResult!=null&&hippoCoinResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(eventKey, hippoCoinResult.getData()));
                }else {
                    // Failures use the fixed coin failure key whatever success key the caller
                    // gave.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_COIN_FAILURE, hippoCoinResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 再次下单接口
     *
     * orderNo
     * 订单号
     *
     * payMethod
     * 支付方式：0：微信  1：支付宝
     *
     * post 事件：
     *    成功：eventKey=1040   desc=ApiOrderAgain 信息
     *    失败：eventKey=1041   desc=错误信息
     */
    public static void orderAgain(String orderNo,Integer payMethod){

        // Places a new payment for an existing order. payMethod is added only when greater than 0,
        // so a value of 0 or below sends the order number alone. payMethod is unboxed for the
        // comparison, so it must not be null.
        String url="https://cake-server.example/user/orderAgain";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("orderNo", orderNo);
        if(payMethod>0)
        params.addQueryStringParameter("payMethod", String.valueOf(payMethod));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                OrderAgainResult orderAgainResult=gson.fromJson(result,OrderAgainResult.class);
                if(orderAgainResult!=null&&orderAgainResult.isSuccess()){
                    // A successful reply is routed by its order type. When it equals the coin pay
                    // type id, the coin order-again key is used; otherwise the general order-again
                    // key, so coin top-ups and purchases reach different subscribers. getData must
                    // be present on every successful reply for this check.
                    if(orderAgainResult.getData().getOrderType().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())){
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_HIPPO_COIN_ORDER_AGAIN, orderAgainResult.getData()));
                    }else {
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_AGAIN, orderAgainResult.getData()));
                    }
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_AGAIN_FAILURE, orderAgainResult.getMessage()));
                }

                if(orderAgainResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关闭订单
     *
     * orderNo
     * 订单号
     *
     * post 事件：
     *    成功：eventKey=1038    desc=0
     *    失败：eventKey=1039   desc=0
     */
    public static void closeOrder(String orderNo){

        // Closes an order by its number. Both success and failure post 0 as payload, so
        // subscribers get only the key, not the server message.
        String url="https://cake-server.example/user/closeOrder";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("orderNo", orderNo);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BaseResult baseResult=gson.fromJson(result,BaseResult.class);
                if(baseResult!=null&&baseResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_CLOSE, 0));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_CLOSE_FAILURE, 0));
                }

                // Runs after the 0-payload event, so a token-invalid reply first shows up as a
                // close failure.
                if(baseResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取城市列表
     *
     * pro
     * 省份名称
     *
     * tag
     * 分组名称：高级ip使用
     *
     * post 事件：
     *    成功：eventKey=1013  desc=列表信息
     *    失败：eventKey=1014  desc=错误信息
     */
    public static void areaWithIp(String pro, String tag){

        // Lists cities for a province. pro is always sent, and tag only when
        // CakeUtil.isEmptyString says it is not empty.
        String url="https://cake-server.example/user/city/list";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("pro", pro);
        if(!CakeUtil.isEmptyString(tag))
        params.addQueryStringParameter("tag", tag);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                AreaResult areaResult=gson.fromJson(result,AreaResult.class);
                if(areaResult!=null&&areaResult.isSuccess()){
                    // The city list is posted as parsed; network errors only log, with no event.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_AREA, areaResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_AREA_FAILURE, areaResult.getMessage()));
                }

                if(areaResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * 用户后台心跳
     * uuid
     * 服务器节点UUID
     * isProxy
     *
     * 成功且 operationId 为1 时关闭代理；每次成功返回都发送状态广播；
     * 请求出错时发送网络错误广播。
     */
    public static void heartBeat(Integer isProxy,String uuid,Context context){

        // Sends a heartbeat saying whether the proxy is on and which node is used. isProxy is
        // turned into text with toString, so it must not be null.
        String url="https://cake-server.example/user/heartbeat";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("isProxy", isProxy.toString());
        params.addQueryStringParameter("uuid", uuid);
        Log.i(logTag,"[heartBeat] uuid="+uuid+"\t isProxy="+isProxy);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                // Once isSuccess is true, getData is read without a null check, so the server must
                // send data with every successful heartbeat.
                HeartBeatResult heartBeatResult=gson.fromJson(result,HeartBeatResult.class);
                if(heartBeatResult!=null&&heartBeatResult.isSuccess()){
                    //operationId 为1 时关闭代理
                    if(heartBeatResult.getData().getOperationId()==1){
                        // Any operation id other than 1 leaves the local proxy running.
                        FennoroBus.INSTANCE.sendClose(context);//关闭远程ip代理vpn
                    }
                }


                //不管是否成功请求，都要发状态广播
                Intent intent = new Intent();
                // The broadcast carries status 1 under a fixed action. A network failure does not
                // reach here; it goes through BroadCast.send2NetError in onError instead.
                intent.setAction("com.fennoro.broadcast.MyReceiverFilter");
                intent.putExtra("status",1);
                context.sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // With no context, nothing is sent and the error is only logged.
                if(context!=null)
                    BroadCast.send2NetError(context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 重连重置操作  (先停止连接，然后重启连接)
     * post 事件：
     *    成功：eventKey=1021
     *    失败：eventKey=1022
     */
    public static void  ipTurnReset(){

        // Restarts the proxy in two steps: ask the server to stop it, then ask Bus2Sev to
        // reconnect. Every path here that tries again lowers UserInfo's reconnect counter, and
        // ipTurnOn's retry paths lower the same counter, so it must be set above zero before
        // calling for any reconnect to happen.
        Log.i("cakeLog","ipTurnReset begin ~~~~~~~~~~");
        String url="https://cake-server.example/user/stopProxy";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cakeLog", "onSuccess: " + result);
                IpTurnOffResult ipTurnOffResult=gson.fromJson(result,IpTurnOffResult.class);
                if(ipTurnOffResult!=null&&ipTurnOffResult.isSuccess()){
                    // The notice goes out as soon as the stop succeeds, before the reconnect
                    // decision, so the UI shows that reconnecting has begun even when the count
                    // turns out to be used up.
                    EventBus.getDefault().post(new EventBusModel(EventKey.NOTICE_INFO, "开始重新连接"));//第1步，停止代理功能

                    //无论如何，都递归到指定次数为止。
                    Log.i("cakeLog","ipTurnReset end times="+ UserInfo.getReConnectTimes());
                     // Example: with a counter of 2 the reconnect starts and the counter drops to
                     // 1. With 0, no reconnect starts, the turn-off event is posted instead and
                     // the counter drops to -1, which every check here treats like 0, since they
                     // all test for greater than 0.
                     if (UserInfo.getReConnectTimes()>0){
                         Log.i("cakeLog", "ipTurnReset： bus_ipTurnOn invoke ~~~~~~~~~~");
                        Bus2Sev.bus_ipTurnOn_reConnect();//第2步，重启连接功能
                     }
                     else
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_OFF, ipTurnOffResult.getMessage()));

                    UserInfo.putReConnectTimes(UserInfo.getReConnectTimes()-1);//递归计数减
                }
                else {
                    // The failure event is posted before any retry, so the UI sees each failed
                    // stop even when another attempt follows.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_OFF_FAILURE, ipTurnOffResult.getMessage()));

                    // On a server failure the stop is retried by calling ipTurnReset again 3 s
                    // later. The count is lowered before the call, so 2 gives at most two
                    // retries. The retry is posted to the main thread, which is not held up.
                    if (UserInfo.getReConnectTimes()>0){
                        UserInfo.putReConnectTimes(UserInfo.getReConnectTimes()-1);//递归计数减
                        Log.i("cakeLog",result+"\ntimes="+ UserInfo.getReConnectTimes());
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry calls ipTurnReset itself. With a starting count of 2
                                // and two failed stops, the count reaches 0; a successful third
                                // stop then posts the turn-off event instead of reconnecting, and
                                // a failed third stop does not retry.
                                ipTurnReset();
                            }
                        }, 3000);
                    }
                }


                // Runs on both the success and failure paths, after their events.
                if(ipTurnOffResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cakeLog", "onError: " + ex.getMessage());

                // Transport error: 3 s later, without holding up the main thread, skip the stop
                // and go straight to the reconnect request while the count allows.
                Log.i("cakeLog","sleep .......");
                // Unlike the server-failure path, the reconnect here is not preceded by another
                // stop attempt, and when the count is used up nothing is posted to EventBus; that
                // case is only logged.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfo.getReConnectTimes()>0){
                            UserInfo.putReConnectTimes(UserInfo.getReConnectTimes()-1);
                            Log.i("cakeLog","ipTurnReset (onError): getReConnectTimes="+ UserInfo.getReConnectTimes());
                            Bus2Sev.bus_ipTurnOn_reConnect();//直接发连接请求
                        }
                        else
                            Log.i("cakeLog","ipTurnReset (onError): exit getReConnectTimes="+ UserInfo.getReConnectTimes());
                    }
                }, 3000);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * ip代理断开
     *
     * bCancel
     *
     * post 事件：
     *    成功：eventKey=1021
     *    失败：eventKey=1022
     */
    public static void ipTurnOff(boolean bCancel){

        // Tells the server to stop the proxy. bCancel is copied into a final local so the
        // anonymous callback can read it. When it is true, a successful stop posts nothing, which
        // keeps the turned-off and SEND_EXCEPTION events from subscribers.
        Log.i("cakeLog","ipTurnOff: bCancel="+bCancel);

        final boolean bToNext = bCancel;
        String url="https://cake-server.example/user/stopProxy";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cakeLog", "onSuccess: " + result);
                IpTurnOffResult ipTurnOffResult=gson.fromJson(result,IpTurnOffResult.class);
                if(ipTurnOffResult!=null&&ipTurnOffResult.isSuccess()){
                    // Only a plain stop reports success: the turn-off event carries the server
                    // message, followed by SEND_EXCEPTION with the payload c for the UI.
                    if (!bToNext) {
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_OFF, ipTurnOffResult.getMessage()));
                        EventBus.getDefault().post(new EventBusModel(EventKey.SEND_EXCEPTION, "c"));//ui修改
                    }
                }else {
                    // Failures are posted whatever bCancel is, so even a quiet stop reports a
                    // refused request.
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_OFF_FAILURE, ipTurnOffResult.getMessage()));
                }

                if(ipTurnOffResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String msg="ip代理断开上报后台报错。\t"+ex.getMessage();
                Log.i("logIpTurn", msg);
                // A transport error posts its own error key with 0, separate from the
                // server-failure key. No retry is made here, unlike ipTurnReset and ipTurnOn.
                EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_OFF_ERROR,  0));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("cakeLog", "onCancel: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                Log.e("cakeLog", "onFinish: ");
            }
        });
    }




    /**
     * ip代理开启
     *
     * citys
     * 城市id
     *
     * uuid
     * 节点uuid
     *
     * post 事件：
     *    成功：eventKey=1018   desc=ApiIpTurnOn json串
     *    失败：eventKey=1019   desc=错误信息
     *          eventKey=1281
     */
    public static void ipTurnOn(String[] citys, String uuid,String tag){

        // Asks the server for a proxy line, optionally narrowed by cities, a node uuid and a tag.
        // Each is added only when not empty, so a call with all three empty sends no parameters at
        // all.
        Log.i("cakeLog","ipTurnOn param: uuid="+uuid);

        String url="https://cake-server.example/user/switchProxy";

        RequestParams params = new RequestParams(url);

        // The city array is joined into one value by CakeUtil.getString and added with
        // addParameter, unlike uuid and tag, which go in the query string.
        if(!CakeUtil.isEmptyStringArray(citys))
        params.addParameter("citys", CakeUtil.getString(citys));
        if(!CakeUtil.isEmptyString(uuid))
        params.addQueryStringParameter("uuid", uuid);
        if(!CakeUtil.isEmptyString(tag))
        params.addQueryStringParameter("tag", tag);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("cakeLog", "onSuccess: " + result);
                Log.i("cakeLog","ipTurnOn (success): reconnect="+ UserInfo.getReconnectSet()+"\tclock="+UserInfo.getClockSwitch());
                IpTurnOnResult ipTurnOnResult=gson.fromJson(result,IpTurnOnResult.class);
                if(ipTurnOnResult!=null&&ipTurnOnResult.isSuccess()){
                    // VpnService.prepare returns an Intent when the user has not yet allowed this
                    // app to run a VPN, and null when permission is already granted. The branch
                    // below uses it to choose between handing off to the UI and starting at once.
                    Intent intent =  VpnService.prepare(AngApplication.Companion.getMyContext());
                    Log.i("city", ipTurnOnResult.getData().getCity());
                    // The city of the assigned line goes to the UI before either branch runs, so
                    // it is shown even while VPN consent is still pending. getData must be present
                    // on every successful reply.
                    sendMsg2UI(AngApplication.Companion.getMyContext(),ipTurnOnResult.getData().getCity());
                    if (intent != null) {
                        // With consent still needed, nothing is started here; the line data goes
                        // to subscribers of the turn-on key.
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_ON, ipTurnOnResult.getData()));
                    } else {//has prepared.
                        // The line data is handed to IpTurnOnUtils first, and the start call that
                        // follows takes no arguments, so the order of these two calls matters.
                        IpTurnOnUtils.setParam(ipTurnOnResult.getData());
                        IpTurnOnUtils.startIpTurnOn();
                    }

                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_ON_FAILURE, ipTurnOnResult.getMessage()));

                    // A reply with code -9 stops here: the failure event is the only one posted,
                    // with no retry and no token-invalid check.
                    if(ipTurnOnResult.getCode().equals("-9"))
                        return;

                    // Other failures retry through Bus2Sev.bus_ipTurnOn_reConnect after 3 s while
                    // the counter is above 0, lowering it first. The retry is posted to the main
                    // thread, which is not held up.
                    if (UserInfo.getReConnectTimes()>0){
                        UserInfo.putReConnectTimes(UserInfo.getReConnectTimes()-1);
                        Log.i("cakeLog",result+"\ntimes="+ UserInfo.getReConnectTimes());
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bus2Sev.bus_ipTurnOn_reConnect();
                            }
                        }, 3000);
                    }
                }

                // Reached on success and on failures other than -9, after their events and any
                // scheduled retry.
                if(ipTurnOnResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("cakeLog","ipTurnOn (onError): reconnect="+ UserInfo.getReconnectSet()+"\tclock="+UserInfo.getClockSwitch());
                // A transport error posts the net-error key with 0 before any retry decision, so
                // the UI learns of the failure even when a retry follows.
                EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_TURN_ON_NET_ERROR, 0));

                Log.i("cakeLog", "ip turnOn request again ========== auto=");
                // Retries only when the reconnect setting is at or below the RECONNECT_ON id, and
                // then only while the shared counter is above 0, lowering it first; the wait is 5
                // s here against 3 s on the server-failure path. Example: a counter of 1 gives one
                // retry and leaves 0, so a second network error posts the event and stops.
                if (UserInfo.getReconnectSet()<=ReconnectSetEnum.RECONNECT_ON.getId()){
                    if (UserInfo.getReConnectTimes()>0){
                        UserInfo.putReConnectTimes(UserInfo.getReConnectTimes()-1);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bus2Sev.bus_ipTurnOn_reConnect();
                            }
                        }, 5000);
                    }
                }
            }



            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Logs only; onFinished runs after the success, error or cancel callback.
                Log.e("cakeLog", "onFinished: ");
            }
        });
    }

    /**
     * ip代理数量设置
     *
     *
     * quantity
     * 请求ip数量
     *
     * shareIpType
     * 1 普通 2 高级ip 3流量ip
     *
     * post 事件：
     *    成功：eventKey=1011
     *    失败：eventKey=1012   desc=错误信息
     */
    public static void ipCount(Integer quantity, Integer shareIpType){

        // Changes the number of proxy IPs of one kind, with quantity and shareIpType sent as text.
        // Success posts the reply data; code 10200 is read again as an UnHandledOrderResult and
        // posted under the buy unhandled-order key that buyOrder and renewOrder also use for the
        // normal kind.
        String url="https://cake-server.example/user/changeProxyNum";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("quantity", String.valueOf(quantity));
        params.addQueryStringParameter("shareIpType", String.valueOf(shareIpType));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                IpCountResult ipCountResult=gson.fromJson(result,IpCountResult.class);
                if(ipCountResult!=null&&ipCountResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_COUNT, ipCountResult.getData()));
                }else {
                    if(ipCountResult!=null&&ipCountResult.getCode().equals("10200")){
                        UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_UNHANDLED_ORDER, unHandledOrderResult.getData()));
                    }else {
                        // Any other failure posts the server message under the count failure key.
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_IP_COUNT_FAILURE, ipCountResult.getMessage()));
                    }

                }

                if(ipCountResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 购买ip 接口
     *
     * days
     * 非0：购买的天数  新包期和包期  直接用天数
     *
     * payMethod
     * 支付方式：0：微信  1：支付宝
     *
     * isAutoRenew
     * 是否自动续费 0：否 1：是
     *
     * shareIpType

     * 普通 1   高级2   流量3
     *
     * comboId
     * 非0：新包期ID
     * post 事件：
     *    成功：eventKey=1009  desc=订单信息
     *    失败：eventKey=1010  desc=错误信息
     *          续费专用：eventKey=1036  desc=订单信息 带有订单未处理code
     */
    public static void renewOrder(Integer days, Integer payMethod, Integer comboId, Integer isAutoRenew, Integer shareIpType){

        // Renews an IP package. A comboId above 0 sends the package id with days fixed at 0,
        // otherwise days as given: comboId 3 with days 30 sends comboId 3 and days 0, while
        // comboId 0 with days 30 sends only days 30. comboId is unboxed for the comparison, so it
        // must not be null.
        String url="https://cake-server.example/user/renew";

        RequestParams params = new RequestParams(url);

        if(comboId>0){
            params.addQueryStringParameter("comboId", String.valueOf(comboId));
            params.addQueryStringParameter("days", String.valueOf(0));
        }else {
            params.addQueryStringParameter("days", String.valueOf(days));
        }
        // payMethod, isAutoRenew and shareIpType are always sent as text, so a null value becomes
        // the text null.
        params.addQueryStringParameter("payMethod", String.valueOf(payMethod));
        params.addQueryStringParameter("isAutoRenew", String.valueOf(isAutoRenew));
        params.addQueryStringParameter("shareIpType", String.valueOf(shareIpType));


        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                RenewOrderResult renewOrderResult=gson.fromJson(result,RenewOrderResult.class);
                // Replies are routed by the shareIpType the caller passed, not by anything in the
                // reply. The normal kind and the flow kind each have their own success,
                // unhandled-order and failure keys; any other kind posts none of them, leaving
                // only the token-invalid check below.
                if(shareIpType.equals(CakeConstant.SHARE_IP_NORMAL)){
                    if(renewOrderResult!=null&&renewOrderResult.isSuccess()){
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_RENEW_ORDER, renewOrderResult.getData()));
                    }else {
                        if(renewOrderResult!=null&&renewOrderResult.getCode().equals("10200")){
                            // Code 10200 makes the body be read again as an UnHandledOrderResult,
                            // whose data is posted instead of the failure message.
                            UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_UNHANDLED_ORDER, unHandledOrderResult.getData()));
                        }else {
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_RENEW_ORDER_FAILURE, renewOrderResult.getMessage()));
                        }

                    }
                }else if(shareIpType.equals(CakeConstant.SHARE_IP_FLOW)){
                    if(renewOrderResult!=null&&renewOrderResult.isSuccess()){
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_RENEW_ORDER_FLOW, renewOrderResult.getData()));
                    }else {
                        if(renewOrderResult!=null&&renewOrderResult.getCode().equals("10200")){
                            UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_UNHANDLED_ORDER_FLOW, unHandledOrderResult.getData()));
                        }else {
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_RENEW_ORDER_FAILURE_FLOW, renewOrderResult.getMessage()));
                        }

                    }
                }


                // Unlike buyOrder, this check sits outside the kind branches, so it runs for every
                // kind.
                if(renewOrderResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 查询订单更换记录
     *
     * startPage
     * 当前页码
     * limit
     * 每页显示记录数
     *
     * post 事件：
     *    成功：eventKey=1016   desc=列表信息
     *    失败：eventKey=1017   desc=错误信息
     */
    public static void queryOrderRecord(Integer startPage, Integer limit){

        // Pages through order change records, with startPage and limit sent as text; success posts
        // the list, failure the server message.
        String url="https://cake-server.example/user/orderChange/list";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("startPage", String.valueOf(startPage));
        params.addQueryStringParameter("limit", String.valueOf(limit));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                OrderRecordResult orderRecordResult=gson.fromJson(result,OrderRecordResult.class);
                if(orderRecordResult!=null&&orderRecordResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_RECORD, orderRecordResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_ORDER_RECORD_FAILURE, orderRecordResult.getMessage()));
                }

                // Runs after the list or failure event; network errors only log.
                if(orderRecordResult.getCode().equals(token_code_invalid))
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取套餐列表
     *
     * post 事件：
     *    成功：eventKey=1208    desc=List<Packet>
     *    失败：eventKey=1209   desc=错误信息
     */
    public static void listPacket(){

        // Fetches the package list with no parameters; success posts the list, failure the server
        // message.
        String url="https://cake-server.example/user/combo/list";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                PacketListResult packetListResult=gson.fromJson(result.toString(),PacketListResult.class);
                if(packetListResult!=null&&packetListResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.PACKET_LIST, packetListResult.getList()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.PACKET_LIST_FAILURE, packetListResult.getMessage()));
                }
            }

            // Network errors are dropped without a log or an event, so a screen waiting on the
            // list gets no reply.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 下单
     * quantity
     * ip 数量
     *
     * days
     * 非0：购买的天数  新包期和包期  直接用天数
     *
     * payMethod
     * 支付方式：0：微信  1：支付宝
     *
     * isAutoRenew
     * 是否自动续费 0：否 1：是
     *
     * shareIpType
     * 普通 1   高级2   流量3
     *
     *
     * comboId
     * 非0：新包期ID
     *
     * post 事件：
     *    成功：eventKey=1004
     *    失败：eventKey=1005  desc=错误信息
     *          eventKey=1036  desc=订单信息 带有订单未处理code
     */
    public static void buyOrder(Integer quantity, Integer days, Integer payMethod, Integer comboId, Integer isAutoRenew, Integer shareIpType){

        // Places a new order for quantity IPs. A comboId above 0 sends the package id and no days
        // parameter; otherwise days is sent and comboId left out, unlike renewOrder, which sends
        // days 0 with a package id. Example: comboId 0, days 30 and quantity 5 send quantity 5 and
        // days 30.
        String url="https://cake-server.example/user/order";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("quantity", String.valueOf(quantity));
        if(comboId>0){
            params.addQueryStringParameter("comboId", String.valueOf(comboId));
        }else{
            params.addQueryStringParameter("days", String.valueOf(days));
        }

        params.addQueryStringParameter("payMethod", String.valueOf(payMethod));
        params.addQueryStringParameter("isAutoRenew", String.valueOf(isAutoRenew));
        params.addQueryStringParameter("shareIpType", String.valueOf(shareIpType));

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                BuyOrderResult buyOrderResult=gson.fromJson(result,BuyOrderResult.class);
                // Routed by the caller's shareIpType as in renewOrder, with separate keys for the
                // normal and flow kinds.
                if(shareIpType.equals(CakeConstant.SHARE_IP_NORMAL)){
                    if(buyOrderResult!=null&&buyOrderResult.isSuccess()){
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_ORDER, buyOrderResult.getData()));
                    }else {
                        if(buyOrderResult!=null&&buyOrderResult.getCode().equals("10200")){
                            UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_UNHANDLED_ORDER, unHandledOrderResult.getData()));
                        }else {
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_ORDER_FAILURE, buyOrderResult.getMessage()));
                        }

                    }
                    // The token-invalid check sits inside each kind's branch, so for any
                    // shareIpType other than normal or flow the reply produces no event at all.
                    if(buyOrderResult.getCode().equals(token_code_invalid))
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
                }else if(shareIpType.equals(CakeConstant.SHARE_IP_FLOW)){
                    if(buyOrderResult!=null&&buyOrderResult.isSuccess()){
                        EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_ORDER_FLOW, buyOrderResult.getData()));
                    }else {
                        if(buyOrderResult!=null&&buyOrderResult.getCode().equals("10200")){
                            UnHandledOrderResult unHandledOrderResult=gson.fromJson(result,UnHandledOrderResult.class);
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_UNHANDLED_ORDER_FLOW, unHandledOrderResult.getData()));
                        }else {
                            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_BUY_ORDER_FAILURE_FLOW, buyOrderResult.getMessage()));
                        }

                    }
                    if(buyOrderResult.getCode().equals(token_code_invalid))
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_TOKEN_INVALID, 0));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 个人中心信息
     */
    public static void userMine_upload(final Context context){

        // Fetches the personal-centre data. Success and failure post the same keys as userMine(),
        // but without storing the IP type; a network error records a failed attempt in the local
        // cache.
        String url="https://cake-server.example/user/my";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                UserMineResult userMineResult=gson.fromJson(result,UserMineResult.class);
                if(userMineResult!=null&&userMineResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_MINE, userMineResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_MINE_FAILURE, userMineResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                //记录异常代理记录：节点uuid,时间，多条以'#'分隔
                String con;
                // Appends one uuid,date record to the cached list, separating records with #.
                // Example: with A,d1 cached, a failure while node B is cached gives A,d1#B,d2.
                // When CakeUtil.isEmptyString reports the cached text empty, no # is added, giving
                // just B,d2.
                ACache aCache=AngApplication.Companion.getACache();
                String recordStr=CakeUtil.getEmptyString(aCache.getAsString(CakeKey.EXCEPTION_UPLOAD_RECORD));
                con=recordStr;
                if(!CakeUtil.isEmptyString(recordStr))
                    con+="#";
                con+=(CakeUtil.getEmptyString(aCache.getAsString(CakeKey.CACHE_SERVER_UUID))+","+ CakeUtil.getDate());
                // The whole joined string is written back under the same key, replacing the
                // previous value.
                aCache.put(CakeKey.EXCEPTION_UPLOAD_RECORD,con);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 个人中心信息
     */
    public static void userMine(){

        // Fetches the personal-centre data. On a server failure the message is posted under the
        // failure key; network errors only log.
        String url="https://cake-server.example/user/my";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                UserMineResult userMineResult=gson.fromJson(result,UserMineResult.class);
                if(userMineResult!=null&&userMineResult.isSuccess()){
                    // The IP type is written to UserInfo before the event is posted, so a
                    // subscriber that reads UserInfo when handling the event sees the new type.
                    UserInfo.putIpType(userMineResult.getData().getIpType());//ip类型
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_MINE, userMineResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_MINE_FAILURE, userMineResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 个人中心信息
     * eventKey  成功时发送的事件
     */
    public static void userMine(Integer eventKey){

        // Same request and UserInfo update as userMine(), but success posts under the caller's
        // key, while failures keep the shared user-mine failure key.
        String url="https://cake-server.example/user/my";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                UserMineResult userMineResult=gson.fromJson(result,UserMineResult.class);
                if(userMineResult!=null&&userMineResult.isSuccess()){
                    UserInfo.putIpType(userMineResult.getData().getIpType());//ip类型
                    // eventKey is captured when the method is called, so each pending request
                    // reports under its own key.
                    EventBus.getDefault().post(new EventBusModel(eventKey, userMineResult.getData()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_MINE_FAILURE, userMineResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * post 事件：
     *    成功：eventKey=1024   desc=值
     *    失败：eventKey=1025   desc=值
     */
    public static void userLogOut(){

        // Logs out on the server. The success event carries the server message rather than data;
        // network errors only log.
        String url="https://cake-server.example/user/logout";

        RequestParams params = new RequestParams(url);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                UserLogoutResult userLogoutResult=gson.fromJson(result.toString(),UserLogoutResult.class);
                if(userLogoutResult!=null&&userLogoutResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_LOGOUT, userLogoutResult.getMessage()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_LOGOUT_FAILURE, userLogoutResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so event 11024 with 0 arrives on
                // every path, after any success or failure event.
                EventBus.getDefault().post(new EventBusModel(11024, 0));
            }
        });
    }

    /**
     *
     * post 事件：
     *    成功：eventKey=1000   desc=值
     *    失败：eventKey=1001   desc=值
     */
    public static void userLogin(String username, String password){

        // Logs in with username and password sent as query-string parameters. Success posts the
        // reply's getModel() value, where other methods post getData.
        String url="https://cake-server.example/user/login";

        RequestParams params = new RequestParams(url);

        params.addQueryStringParameter("username", username);
        params.addQueryStringParameter("password", password);

        HttpUtil.commonPost(params, null, new Callback.CommonCallback<String>() {
            @Override

            public void onSuccess(String result) {
                Log.i("cmd2Sev", "onSuccess: " + result);
                UserLoginResult userLoginResult=gson.fromJson(result.toString(),UserLoginResult.class);
                if(userLoginResult!=null&&userLoginResult.isSuccess()){
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_LOGIN, userLoginResult.getModel()));
                }else {
                    EventBus.getDefault().post(new EventBusModel(EventKey.KEY_USER_LOGIN_FAILURE, userLoginResult.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("cmd2Sev", "onError: " + ex.getMessage());
                // A transport error posts the disconnect key with the exception's localized
                // message, which can be null when the exception has no message.
                EventBus.getDefault().post(new EventBusModel(EventKey.ERROR_NET_DISCONNECT, ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Posted last on every path, so subscribers get a single end-of-request signal
                // after any success, failure or error event.
                EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_CLICK_LOGIN_FINISH, 0));
            }
        });
    }


    /**
     *向UI发消息
     *
     * */
    private static void sendMsg2UI(Context context,String msgStatus){
        // Forwards a status text to MessageUtil under a fixed message id; ipTurnOn uses it to pass
        // the city of the assigned line.
        MessageUtil.INSTANCE.sendMsg2UI(context,104,msgStatus);
    }


}
