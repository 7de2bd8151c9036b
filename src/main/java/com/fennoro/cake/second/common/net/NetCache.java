/*
 * Holds two absolute base addresses as implicitly static constants.
 */
package com.fennoro.cake.second.common.net;

/**
 *  保存服务器地址等公共数据
 */

public interface NetCache {
    //服务器地址
    String netAddress = "https://api.service.example";
    String customAddress = "https://custom.service.example";
}
