package com.fennoro.cake.second.biz.model.result;

/**
 * Reply envelope: code "0" is success; a failure carries its message.
 */
public class BaseResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
