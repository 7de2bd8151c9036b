/*
 * Declares only string constants, as fields of an interface, so each is implicitly public, static
 * and final, and a compile-time constant that callers refer to by name. No value here repeats
 * another, so no two names share a string. The string value, not the field name, is what any
 * comparison sees.
 */
package com.fennoro.cake.second.common.key;

/**
 * describe: 蛋糕二期key
 */

public interface CakeKey {
    String CLOCK_SWITCH = "cache_clock_switch";
    String USER_AGREE = "user_agree";

    String CACHE_RECONNECT_TIMES = "cache_reconnect_times";
    String INTERVAL_SECONDS = "cache_interval_seconds";
    String AUTO_RENEW_SET = "auto_renew_set";
    /**
     * The value is compared character for character, so it must stay spelled exactly as it is for
     * every use of this name to match.
     */
    String AUTO_RENEW_SHARE_IP_TYPE = "auto_renew_share_ip_tyoe";
    String RESET_TYPE_SET = "reset_type_set";
    String USER_EXIT_SET = "user_exit_set";
    /**
     * These values are camelCase, unlike most others here; String comparison is case-sensitive, so
     * the case must stay as written.
     */
    String PAY_QR_CODE_URL_KEY = "payQRCodeUrl";
    String PAY_QR_CODE_TYPE_KEY = "payQRCodeType";

    String IP_TURN_UUID = "ip_turn_uuid";
    String IP_TURN_TAG = "ip_turn_tag";
    String IP_TURN_TAG_FLOW = "ip_turn_tag_flow";
    String IP_TURN_UUID_VALUE = "ip_turn_uuid_value";
    String CACHE_USER_CITY = "cache_user_city";
    String CACHE_CERTIFICATION = "cache_certification";
    String CACHE_USER_CITY_FLOW = "cache_user_city_flow";
    String CACHE_RECONNECT = "cache_reconnect_set";

    String CACHE_INIT_FLAG = "cache_init_flag";
    String CACHE_SENIOR_UUID = "cache_senior_uuid";
    String CACHE_ACCOUNT_TYPE = "cache_account_type";
    String USER_ACCOUNT_PHONE = "user_account_phone";

    String CACHE_USER_UUID = "cache_user_uuid";

    String USER_NOT_AGREE = "user_not_agree";

    String CACHE_SERVER_UUID = "cache_server_uuid";

    String IP_CITY_TEMP_SAVE = "ip_city_temp_save";
    /**
     * Mixed case in the value makes it differ from an all-lowercase form of the same word.
     */
    String IP_TAG_TEMP_SAVE = "ip_tag_temp_SAVE";

    String CACHE_QI_YU_GROUP_ID = "cache_qi_yu_group_id";
    String CACHE_MINE_BANNER = "cache_mine_banner";

    String USER_RENEW_FIRST_NOT = "user_renew_first_not";

    String CACHE_SCREEN_VERSION = "cache_screen_version";

    String CACHE_USER_ID = "cache_user_id";
    String CACHE_VERSION_CODE = "cache_version_code";
    String CACHE_PRI_USER_ID = "cache_pri_user_id";

    /**
     * The trailing digit keeps this value apart from CACHE_IP_TYPE_SHARE's value, so the two name
     * separate entries.
     */
    String CACHE_IP_TYPE = "cache_ip_type_value3";

    String VIP_LOG_TYPE = "VIP_LOG_TYPE";

    String CACHE_SHARE_IP_TYPE = "cache_share_ip_type";

    String CACHE_IP_TYPE_SHARE = "cache_ip_type_value_share";

    String CACHE_SENIOR_CITY = "cache_senior_city";

    /**
     * The SUB_ values repeat the plain names' values with a "sub_" prefix, so the two sets stay
     * apart.
     */
    String SUB_CONNECT_RECORD_ID = "sub_connect_record_id";
    String SUB_IP_TURN_UUID = "sub_ip_turn_uuid";

    String SUB_IP_TURN_TAG = "sub_ip_turn_tag";
    String SUB_CACHE_USER_CITY_FLOW = "sub_cache_user_city_flow";
    String SUB_IP_TURN_TAG_FLOW = "sub_ip_turn_tag_flow";
    String SUB_CACHE_USER_CITY = "sub_cache_user_city";

    String CACHE_USER_TOKEN = "cache_user_token";

    String EXCEPTION_UPLOAD_RECORD = "exception_upload_record";

    /**
     * The value keeps the mixed-case "v2Ray" exactly as written.
     */
    String V2RAY_SETTING_GUID = "v2Ray_setting_guid";
}
