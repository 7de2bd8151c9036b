package com.fennoro.cake.second.biz.model.unit;

/**
 * operationId 1 tells the client to close the proxy.
 */
public class HeartBeatBO {
    private Integer operationId;

    public Integer getOperationId() {
        return operationId;
    }
}
