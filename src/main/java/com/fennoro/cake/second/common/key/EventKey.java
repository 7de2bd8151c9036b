package com.fennoro.cake.second.common.key;

/**
 * describe: 蛋糕二期事件常量
 */

public interface EventKey {
    /**
     * Codes are compile-time constants, so callers inline them and must be recompiled after a
     * value changes. Every code must differ from all others here, or two events become
     * indistinguishable. In the 1000s, 1020, 1023, 1030 to 1034, 1037, 1043, 1044, 1075 and 1076
     * are not taken.
     */
    int EVENT_USER_AGREE_SET = 1299;//用户同意重连设置结果

    int KEY_USER_LOGIN = 1000;//用户登录
    int KEY_USER_LOGIN_FAILURE = 1001;//用户登录失败

    int KEY_USER_MINE = 1002;//用户信息
    int KEY_USER_MINE_FAILURE = 1003;//用户信息查询失败
    int KEY_BUY_ORDER = 1004;//购买订单
    /**
     * Unlike the other _FLOW codes, this is not the base code plus 2000, which would be 3004.
     */
    int KEY_BUY_ORDER_FLOW = 1350;//购买订单
    int KEY_BUY_ORDER_FAILURE = 1005;//购买订单失败
    /**
     * Flow variants add 2000 to the base code: 1005 + 2000 = 3005.
     */
    int KEY_BUY_ORDER_FAILURE_FLOW = 3005;//购买订单失败
    int KEY_QUERY_BUY_ORDER = 1006;//查询购买订单
    int KEY_QUERY_BUY_ORDER_FAILURE = 1007;//查询购买订单失败

    int KEY_ORDER_STYLE_INFO = 1008;//订单类型说明列表

    int KEY_RENEW_ORDER = 1009;//续费订单
    int KEY_RENEW_ORDER_FLOW = 3009;//续费订单流量跳转
    int KEY_RENEW_ORDER_FAILURE = 1010;//续费订单失败
    int KEY_RENEW_ORDER_FAILURE_FLOW = 3010;//续费订单失败流量跳转
    int KEY_IP_COUNT = 1011;//当前可开启ip数量
    int KEY_IP_COUNT_FAILURE = 1012;//当前可开启ip数量

    int KEY_AREA = 1013;//服务区域
    int KEY_AREA_FAILURE = 1014;//服务区域失败

    int KEY_UPDATE_BUY_FRAGMENT_INFO = 1015;//更新为需要存储的信息

    int KEY_ORDER_RECORD = 1016;//订单记录
    int KEY_ORDER_RECORD_FAILURE = 1017;//订单记录

    int KEY_IP_TURN_ON = 1018;//开启IP
    int KEY_IP_TURN_ON_FAILURE = 1019;//开启IP失败
    int KEY_IP_TURN_OFF = 1021;//关闭IP
    int KEY_IP_TURN_OFF_FAILURE = 1022;//关闭IP失败

    int KEY_MAIN_BOARD_PAGE = 1026;//首页页面

    int KEY_V2RAY_START_SUCCESS = 1027;//v2ray启动成功
    int KEY_V2RAY_START_FAILURE = 1028;//v2ray启动失败
    int KEY_V2RAY_STOP_SUCCESS = 1029;//v2ray关闭
    /**
     * Price and packet codes sit in 1208 to 1212, with 3210 as the flow variant of 1210.
     */
    int EVENT_UPDATE_PRICE_SHOW = 1210; // 更新价格展示
    int EVENT_UPDATE_PRICE_SHOW_FLOW = 3210; // 更新价格展示流量
    int EVENT_UPDATE_PACKET = 1211; // 更新价格包
    int EVENT_UPDATE_ADAPTER = 1212; // 更新适配器

    int KEY_BUY_UNHANDLED_ORDER = 1036;//订单查询，有未处理订单
    int KEY_BUY_UNHANDLED_ORDER_FLOW = 3036;

    int KEY_ORDER_CLOSE = 1038;//关闭订单
    int KEY_ORDER_CLOSE_FLOW = 3038;
    int KEY_ORDER_CLOSE_FAILURE = 1039;//关闭订单失败
    int KEY_ORDER_CLOSE_FAILURE_FLOW = 3039;
    int KEY_ORDER_AGAIN = 1040;//续费订单
    int KEY_ORDER_AGAIN_FLOW = 3040;
    int KEY_ORDER_AGAIN_FAILURE = 1041;//续费订单失败
    int KEY_ORDER_AGAIN_FAILURE_FLOW = 3041;
    /**
     * NET_ERROR and NOTICE_INFO (9998) sit above the 1000 to 3999 range most codes use.
     */
    int NET_ERROR = 9999; //网络错误
    int ERROR_NET_DISCONNECT = 1100;//外层网络断开
    int KEY_EVENT_WAIT_BEGIN = 1101; //请求等待框开始

    int KEY_IP_TURN_OFF_ERROR = 1042; // 网络错误关闭IP

    int KEY_QUERY_SUB_ACCOUNTS = 1045; //子账号列表
    int KEY_QUERY_SUB_ACCOUNTS_FAILURE = 1046; //子账号列表
    int KEY_SUB_ACCOUNT_NEW = 1047; // 新建子账号
    int KEY_SUB_ACCOUNT_NEW_FAILURE = 1048; // 新建子账号
    int KEY_QUERY_SUB_CONNECT = 1049; // 查询连接子账号
    int KEY_QUERY_SUB_CONNECT_FAILURE = 1050; // 查询连接子账号
    int KEY_SUB_CITY_RANGE = 1051; // 子账号地址范围
    int KEY_SUB_CITY_RANGE_FAILURE = 1052; // 子账号地址范围

    int KEY_SUB_CITY_RANGE_FLOW = 3051; //流量子账号
    int KEY_SUB_CONNECT_NUM = 1053; //子账号剩余连接数
    int KEY_SUB_CONNECT_NUM_FAILURE = 1054; //子账号剩余连接数
    int KEY_SUB_RESET_PASSWORD = 1055;//子账号重置密码
    int KEY_SUB_RESET_PASSWORD_FAILURE = 1056;//子账号重置密码
    int KEY_SUB_RESET_CONNECT = 1057;//子账号重置连接数
    int KEY_SUB_RESET_CONNECT_FAILURE = 1058;//子账号重置连接数
    int KEY_SUB_CLOSE = 1059;//子账号注销
    int KEY_SUB_CLOSE_FAILURE = 1060;//子账号注销
    int HANDLER_SUB_CITY_INIT = 1061;//选中子账地址
    int HANDLE_HEART_BEAT_MESSAGE = 1205;//处理心跳
    int KEY_REFRESH_SUB_ACCOUNT_LIST = 1062;//刷新列表

    int KEY_IP_TURN_CANCEL = 1063;//退出关闭IP
    int HANDLE_TURN_CANCEL = 1064;//取消关闭IP
    /**
     * Closing-IP steps use 1063, 1064 and 2034. 2034 sits with the 2032 to 2037 handler codes.
     */
    int HANDLE_TURN_OFF = 2034;//结束关闭IP
    int EVENT_IMAGE_VERIFY  = 1283;//人机交互验证完成
    int EVENT_IMAGE_VERIFY_FAILURE = 1284;//人机交互验证失败
    int SEND_EXCEPTION = 1065;//异常停止后发送次数

    int KEY_EXCEPTION_UPLOAD = 1066;//异常日志上传
    int KEY_EXCEPTION_UPLOAD_FAILURE = 1067;//异常日志上传
    int FRESH_MINE = 1035;//更新个人信息
    int FRESH_MINE_WITH_UPLOAD = 1068;//更新个人信息并上传日志
    int KEY_SENIOR_IP = 1069; // 高级IP
    int KEY_SENIOR_IP_FAILURE = 1070; // 高级IP

    int KEY_HIPPO_COIN = 1071; // 河马币
    int KEY_HIPPO_COIN_SENIOR = 1072; // 河马币支持高级IP
    int KEY_HIPPO_COIN_FAILURE = 1073; // 河马币

    int KEY_HIPPO_COIN_FLOW = 3071; // 河马币支持流量
    int KEY_HIPPO_DEBUG_INFO = 1074; // 调试信息
    int HANDLE_SPEED_TEST_MESSAGE = 1206; // 处理测速结果消息
    int HANDLE_PUBLIC_IP_RECEIVE_SET = 2037; // 处理public IP返回结果
    int HANDLE_MINE_MESSAGE = 1204; // 处理我的信息
    int HANDLE_MINE_MESSAGE_WITH_UPLOAD = 1207; // 处理我的信息并上传
    int KEY_APP_UPDATE_ERROR = 1077;//版本更新失败
    int KEY_APP_UPDATE_LATER = 1078;//版本更新稍后更新
    int KEY_APP_UPDATE_CANCEL = 1079;//版本更新取消更新

    int KEY_VERSION_CODE_INFO = 1080;//版本更新信息
    int KEY_VERSION_CODE_INFO_CHECK = 1081;//版本更新检查
    int KEY_VERSION_CODE_INFO_FAILURE = 1082;//版本更新失败
    int KEY_VERSION_CODE_INFO_NET_ERROR = 1083;//版本更新失败

    int CLOCK_SWITCH_SET = 1300; // 时钟设置
    int CLOCK_SWITCH_SET_FAILURE = 1301; // 时钟设置取消

    int HIPPO_COIN_RECHARGE_SET = 1302; // 河马币设置
    int HIPPO_COIN_RECHARGE_SET_FAILURE = 1303; // 河马币设置取消

    int HIPPO_COIN_USER_QUERY = 1304; // 河马币账户查询
    int KEY_HIPPO_COIN_UNHANDLED_ORDER = 1305; // 河马币有未完成订单
    int KEY_HIPPO_COIN_ORDER = 1306; // 河马币创建订单开启IP
    int KEY_HIPPO_COIN_ORDER_FAILURE = 1307; // 河马币创建订单开启IP
    int KEY_HIPPO_COIN_ORDER_AGAIN = 1308; // 河马币创建订单开启已开启IP
    int KEY_HIPPO_COIN_ORDER_AGAIN_FAILURE = 1309; // 河马币创建订单开启已开启IP

    int KEY_AUTO_RENEW_HIPPO_COIN_QUERY = 1310;//是否支持自动续费
    int KEY_AUTO_RENEW_SET = 1311; // 自动续费
    int KEY_AUTO_RENEW_SET_FAILURE = 1312; // 自动续费
    int KEY_RECONNECT_SET_MINE = 1313; // 断开重连

    int MESSAGE_IP_MODE_CHANGE = 1314; // 私有模式和共享模式切换

    int EVENT_CLICK_LOGIN = 1200;//点击登录
    int EVENT_CLICK_LOGIN_FINISH = 1201;//点击登录完成
    int EVENT_PAYMENT_ERROR_CODE = 1202;//错误code
    int EVENT_TOKEN_INVALID = 1203;//token失效

    int EVENT_SENIOR_PAYMENT = 1280;//高级IP支付完成

    int KEY_IP_TURN_ON_NET_ERROR = 1281;//开启IP网络错误
    int KEY_IP_TURN_OFF_NET_ERROR = 1282;//关闭IP网络错误

    int EVENT_PHONE_VERIFY_CODE = 1285;//验证码发送成功
    int EVENT_PHONE_VERIFY_CODE_FAILURE = 1286;//验证码发送失败

    /**
     * 11024 is KEY_USER_LOGOUT's 1024 with a leading 1, so it stays distinct from it.
     */
    int KEY_USER_LOGOUT_FINISH = 11024;//退出登录完成
    int KEY_USER_LOGOUT = 1024;//退出登录
    int KEY_USER_LOGOUT_FAILURE = 1025;//退出登录失败
    int MINE_BANNER = 1295; //我的banner
    int MINE_BANNER_FAILURE = 1296; //我的banner
    /**
     * 12970 is USER_RECONNECT_SET's 1297 with a trailing 0, separate from it and from 1298.
     */
    int USER_RECONNECT_SET_NOTICE = 12970; //重连设置消息通知
    int USER_RECONNECT_SET = 1297; //重连设置
    int USER_RECONNECT_SET_FAILURE = 1298; //重连设置
    int PACKET_LIST = 1208;//价格包列表
    int PACKET_LIST_FAILURE = 1209;//价格包列表
    int USER_REGISTER = 1287;//注册
    int USER_REGISTER_FAILURE = 1288;//注册

    int USER_VERIFY = 1289;//验证注册信息
    int USER_VERIFY_FAILURE = 1290;//验证注册信息

    int USER_PASSWORD_RESET = 1291;//重置密码
    int USER_PASSWORD_RESET_FAILURE = 1292;//重置密码
    int SCREEN_PAGE = 1293; //开屏页
    int SCREEN_PAGE_FAILURE = 1294; //开屏

    /**
     * 2032 and 2033 both describe selecting an IP address. They are separate codes and must stay
     * different.
     */
    int KEY_CITY_SELECT = 2032;//选中ip地址
    int KEY_IP_TURN_ON_CITY = 1084;//开启IP地址返回
    int NOTICE_INFO = 9998;//公告信息
    int HANDLER_CITY_INIT = 2033;//选中ip地址
}
