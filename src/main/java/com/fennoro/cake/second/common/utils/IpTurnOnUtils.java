/*
 * Sets up the proxy line from a server response and starts the proxy service. setParam stores a
 * changed server uuid in ACache, then passes the response's address, port and id to FennoroBus
 * along with an auto-reconnect flag from the user's settings. The configuration guid it gets back
 * is cached on first use and passed to FennoroBus again on later calls. startIpTurnOn starts the
 * V2Ray service with the application context.
 */
package com.fennoro.cake.second.common.utils;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.model.unit.IpTurnOnBO;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.service.V2RayServiceManager;

/**
 * get ip开启线路的方法
 */

public class IpTurnOnUtils {
    /**
     * set param
     */
    public static void setParam(IpTurnOnBO ipTurnOnBO) {
        // The cache is used without a null check, so it must exist before this is called.
        ACache aCache = AngApplication.Companion.getACache();
        String cacheServerUuid = CakeKey.CACHE_SERVER_UUID;
        // getEmptyString turns a missing entry into "", so the comparison below never dereferences
        // null.
        String uuid = CakeUtil.getEmptyString(aCache.getAsString(cacheServerUuid));
        if (!uuid.equals(ipTurnOnBO.getUuid())) {//更新服务器uuid
            aCache.put(cacheServerUuid, ipTurnOnBO.getUuid());
        }
        String v2RayGuid = CakeKey.V2RAY_SETTING_GUID;
        String cachedGuid = CakeUtil.getEmptyString(aCache.getAsString(v2RayGuid));
        Boolean autoRe = false;
        // Auto-reconnect is on only when the saved setting equals the RECONNECT_ON id.
        if (UserInfo.getReconnectSet().equals(ReconnectSetEnum.RECONNECT_ON.getId())) {
            autoRe = true;
        }
        // vpnPort must be numeric text, or Integer.parseInt throws NumberFormatException before
        // anything is configured.
        String guid = FennoroBus.INSTANCE.setV2rayParam(cachedGuid, ipTurnOnBO.getVpnIp(), Integer.parseInt(ipTurnOnBO.getVpnPort()), ipTurnOnBO.getVpnId(), 64, "auto", autoRe);
        // The returned guid is stored only when none was cached, so later calls keep the first
        // guid and pass it back to FennoroBus.
        if (CakeUtil.isEmptyString(cachedGuid)) {
            aCache.put(v2RayGuid, guid);
        }
    }

    /**
     * 设置auto
     */
    public static void setAuto(Boolean autoRe) {
    }

    public static void startIpTurnOn() {
        V2RayServiceManager.INSTANCE.startV2Ray(AngApplication.Companion.getMyContext());
    }
}
