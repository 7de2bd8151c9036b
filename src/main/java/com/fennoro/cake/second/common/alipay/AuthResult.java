package com.fennoro.cake.second.common.alipay;

import java.util.Map;

/**
 * 支付宝授权结果: reads the map of an Alipay auth call. Its "result" text is a list of
 * key=value pairs joined by '&', and result_code is one of them.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            for (String item : result.split("&")) {
                if (item.startsWith("result_code=")) {
                    resultCode = getValue(item.substring("result_code=".length()), removeBrackets);
                }
            }
        }
    }

    /**
     * Values may come quoted or in braces, e.g. result_code="200".
     */
    private String getValue(String value, boolean removeBrackets) {
        if (removeBrackets && value.length() >= 2
                && (value.startsWith("\"") || value.startsWith("{"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
