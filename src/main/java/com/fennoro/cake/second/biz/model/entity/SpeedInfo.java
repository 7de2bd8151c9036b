/*
 * A plain mutable holder: both counters start at 0 and change only through their setters, which
 * overwrite rather than add.
 */
package com.fennoro.cake.second.biz.model.entity;

/**
 * Total transmitted and received byte counters.
 */
public class SpeedInfo {
    private long tx;
    private long rx;

    public long getTx() {
        return tx;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public long getRx() {
        return rx;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }
}
