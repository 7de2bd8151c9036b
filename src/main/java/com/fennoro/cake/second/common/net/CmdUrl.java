/*
 * Holds the relative request paths of the server's user API as string constants; interface fields
 * are implicitly public, static and final, so callers read them directly without an instance.
 */
package com.fennoro.cake.second.common.net;

/**
 * 存放请求命令的具体地址
 */
public interface CmdUrl {

    /**
     * Every path starts with /user and carries no scheme or host, so on its own it is not a full
     * address.
     */
    String USER_LOGIN_URL = "/user/login";
    String USER_LOGOUT_URL = "/user/logout";
    /**
     * Some paths end in a slash and others do not; joining strings keeps the text exactly as
     * written, so adding or removing one changes the address produced.
     */
    String PHONE_VERIFY_CODE = "/user/acquireSmsCode/";
    String IMAGE_VERIFY_CODE = "/user/acquireCaptcha/";
    String USER_REGISTER = "/user/register/";
    String USER_PASSWORD_RESET = "/user/pwdReset/";
    String VERSION_CODE_URL = "/user/appUpdate/";
    String EXCEPTION_UPLOAD = "/user/proxyFail";

    String USER_VERIFY = "/user/certification/";
    String SENIOR_IP_URL = "/user/personIp/list/";

    String USER_MINE_URL = "/user/my";

    String MINE_BANNER = "/user/acquireBanner/";
    String LIST_PACKET = "/user/combo/list";
    String OPEN_SCREEN_PAGE = "/user/acquireLaunchScreen/";

    String BUY_ORDER_URL = "/user/order";

    String RENEW_ORDER_URL = "/user/renew";
    String ORDER_AGAIN = "/user/orderAgain";

    String IP_HEART_BEAT = "/user/heartbeat";
    String IP_COUNT_URL = "/user/changeProxyNum";
    String IP_TURN_ON = "/user/switchProxy";
    String IP_TURN_OFF = "/user/stopProxy";

    String QUERY_BUY_ORDER_URL = "/user/order/list";
    String HIPPO_COIN = "/user/hippoCoin";

    String QUERY_ORDER_RECORD_URL = "/user/orderChange/list";
    String AREA_URL = "/user/city/list";
    String AUTO_RENEW_SET = "/user/saveAutoRenew/";
    String CLOCK_SWITCH_SET = "/user/saveAutoSwitch/";
    String RECONNECT_SET = "/user/saveIsReconnect/";
    String HIPPO_COIN_RECHARGE = "/user/recharge/";
    String HIPPO_COIN_RECHARGE_LIST = "/user/rechargeCombo/list/";
    String CLOSE_ORDER = "/user/closeOrder";

    /**
     * Sub-user paths mix two forms: some nest under /user/subUser/, while the log list and the
     * last three save paths sit directly under /user.
     */
    String SUB_RESET_CONNECT = "/user/subUser/resetConnect";
    String SUB_CONNECT_RECORD = "/user/subUserLogConnect/list";
    String SUB_ACCOUNT_NEW = "/user/subUser/saveAdd";
    String SUB_CLOSE = "/user/subUser/close";
    String SUB_ACCOUNT_LIST = "/user/subUser/list";
    String SUB_RESET_PASSWORD = "/user/subUser/resetPassword";
    String SUB_CITY_RANGE = "/user/saveSubCityTag";
    String SUB_CONNECT_NUM = "/user/saveSubProxyNum";
    String SUB_CITY_RANGE_FLOW = "/user/saveSubCityBig";
}
