/*
 * Read-only reply fields with getters only. vpnPort must be parsed, for example "8080" to 8080,
 * before it can fill VnextBean.port, which is an Int.
 */
package com.fennoro.cake.second.biz.model.unit;

/**
 * The node given on connect; vpnPort is numeric text.
 */
public class IpTurnOnBO {
    private String uuid;
    private String city;
    private String vpnIp;
    private String vpnPort;
    private String vpnId;

    public String getUuid() {
        return uuid;
    }

    public String getCity() {
        return city;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    public String getVpnPort() {
        return vpnPort;
    }

    public String getVpnId() {
        return vpnId;
    }
}
