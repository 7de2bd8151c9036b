package com.fennoro.cake.second.common.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: one instance, made by the application. The WeChat app id comes with each order, so
 * the app registers with it when the order is sent. The result comes back through
 * WXPayEntryActivity.
 */
public class WxPayment {
    private IWXAPI api;

    public WxPayment(Context context) {
        api = WXAPIFactory.createWXAPI(context, null, true);
    }

    /**
     * 是否安装了微信
     */
    public boolean isWxInstall() {
        return api.isWXAppInstalled();
    }

    /**
     * 发起微信支付
     *
     * @return false when WeChat could not be called
     */
    public boolean sendRequest(String appid, String partnerid, String prepayid, String packageValue,
                               String noncestr, String timestamp, String sign) {
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return api.sendReq(req);
    }
}
