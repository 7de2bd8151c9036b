package com.fennoro.cake.dto

/**
 * One server node as MmkvManager stores it (as JSON). For VMESS the outbound holds one vnext entry
 * with one user, which FennoroBus.setV2rayParam fills in.
 */
data class ServerConfig(
    val configType: EConfigType,
    var remarks: String = "",
    var auto: Boolean = false,
    val outboundBean: V2rayConfig.OutboundBean? = null
) {
    companion object {
        fun create(configType: EConfigType): ServerConfig {
            return when (configType) {
                EConfigType.VMESS -> ServerConfig(
                    configType,
                    outboundBean = V2rayConfig.OutboundBean(
                        protocol = "vmess",
                        settings = V2rayConfig.OutboundBean.OutSettingsBean(
                            vnext = listOf(
                                V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(
                                    users = listOf(V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean())
                                )
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * "address:port" of the first vnext entry, the exit the tunnel goes through.
     */
    fun getV2rayPointDomainAndPort(): String {
        val vnext = outboundBean?.settings?.vnext?.get(0)
        return "${vnext?.address}:${vnext?.port}"
    }
}
