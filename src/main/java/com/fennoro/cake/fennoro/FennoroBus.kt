/*
 * Provides static helpers for UI code. They open the per-app proxy screen, send numbered messages
 * to the service through MessageUtil, and read or write a server profile stored in MmkvManager
 * under a guid. Writes go from setV2rayParam into saveVnext. The stored profile, or a new VMESS
 * profile when none exists, gets its first vnext entry overwritten and is then encoded back under
 * the same guid.
 */
package com.fennoro.cake.fennoro

import android.content.Context
import android.content.Intent
import com.fennoro.cake.dto.EConfigType
import com.fennoro.cake.dto.ServerConfig
import com.fennoro.cake.dto.V2rayConfig
import com.fennoro.cake.ui.PerAppProxyActivity
import com.fennoro.cake.util.MessageUtil
import com.fennoro.cake.util.MmkvManager

object FennoroBus {

    fun blackConfig(context: Context) {
        context.startActivity(Intent(context, PerAppProxyActivity::class.java))
    }

    fun askRunning(context: Context) {
        // Sends message code 1 with an empty payload; the service side decides what the code
        // means.
        MessageUtil.sendMsg2Service(context, 1, "")
    }

    fun sendClose(context: Context) {
        MessageUtil.sendMsg2Service(context, 4, "")
    }

    fun getV2rayParamIp(guid: String): String {
        if (MmkvManager.decodeServerConfig(guid) == null) {
            ServerConfig.create(EConfigType.VMESS)
        }
        // If nothing is stored under guid, the safe call yields null and toString() turns it into
        // the text "null" instead of throwing.
        return MmkvManager.decodeServerConfig(guid)?.getV2rayPointDomainAndPort().toString()
    }

    fun setV2rayParam(
        guid: String,
        ipAddress: String,
        port: Int,
        userId: String,
        alterId: Int,
        security: String,
        resetConnect :Boolean
    ): String? {
        // The saved profile is loaded first, so fields not set below keep their stored values.
        var config = MmkvManager.decodeServerConfig(guid)
        if (config == null) {
            config = ServerConfig.create(EConfigType.VMESS)
        }
        config.remarks = "Hema"

        config.auto = resetConnect
        // Only the first vnext entry is updated. If outboundBean, settings or vnext is null, the
        // address data is left alone but the profile is still saved. An empty vnext list makes
        // get(0) throw.
        config.outboundBean?.settings?.vnext?.get(0)?.let {
            saveVnext(it, ipAddress, port, userId, alterId, security, config)
        }
        // The key returned is whatever encodeServerConfig returns for this write, and it may be
        // null.
        val key = MmkvManager.encodeServerConfig(guid, config)
        return key
    }

    private fun saveVnext(
        item: V2rayConfig.OutboundBean.OutSettingsBean.VnextBean,
        ipAddress: String,
        port: Int,
        userId: String,
        alterId: Int,
        security: String,
        config : ServerConfig
    ) {
        item.address = ipAddress
        item.port = port
        // users must hold at least one entry, or this index throws.
        item.users[0].id = userId
        // alterId and security are written only for VMESS profiles; for a stored profile of
        // another type they are ignored.
        if (config.configType == EConfigType.VMESS) {
            item.users[0].alterId = alterId
            item.users[0].security = security
        }
    }

    private fun saveServers(
        item: V2rayConfig.OutboundBean.OutSettingsBean.ServersBean,
        ipAddress: String,
        port: Int,
        config : ServerConfig
    ) {
        item.address = ipAddress
        item.port = port
    }

    private fun saveStreamSettings(
        item: V2rayConfig.OutboundBean.StreamSettingsBean,
        myNetwork: String,
        myType: String,
        myHost: String,
        myPath: String,
        myAllowInsecure: String,
        myTls: String,
        config : ServerConfig
    ) {
        // Arguments are passed by position: myHost and myPath each fill several slots, and myType
        // fills two.
        item.populateTransportSettings(
            myNetwork,
            myType,
            myHost,
            myPath,
            myPath,
            myHost,
            myPath,
            myType,
            myPath
        )
    }

}
