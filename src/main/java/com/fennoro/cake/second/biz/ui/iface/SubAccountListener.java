package com.fennoro.cake.second.biz.ui.iface;

/**
 * Called by SubAccountNewDialog after a sub account was created.
 */
public interface SubAccountListener {
    void callback();
}
