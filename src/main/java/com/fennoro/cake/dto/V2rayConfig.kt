/*
 * A node's outbound side is modelled as nested data classes: OutboundBean carries the protocol
 * name, the server settings and the stream settings. ServerConfig.create builds one with a single
 * VnextBean holding a single UsersBean, and FennoroBus.setV2rayParam fills in those mutable fields
 * afterwards. Only StreamSettingsBean has behaviour: populateTransportSettings replaces its
 * transport choice and option map in one call.
 */
package com.fennoro.cake.dto

/**
 * The parts of a V2Ray config that a node is built from.
 */
class V2rayConfig {

    data class OutboundBean(
        val protocol: String = "",
        val settings: OutSettingsBean? = null,
        val streamSettings: StreamSettingsBean? = null
    ) {

        /**
         * vnext and servers are both nullable lists, so readers such as getV2rayPointDomainAndPort
         * go through safe calls to reach entry 0.
         */
        data class OutSettingsBean(
            val vnext: List<VnextBean>? = null,
            val servers: List<ServersBean>? = null
        ) {

            data class VnextBean(
                var address: String = "",
                var port: Int = 0,
                val users: List<UsersBean> = listOf()
            ) {

                data class UsersBean(
                    var id: String = "",
                    var alterId: Int = 0,
                    var security: String = ""
                )
            }

            data class ServersBean(
                var address: String = "",
                var port: Int = 0
            )
        }

        /**
         * Until populateTransportSettings runs, network stays "tcp" and transport stays null.
         */
        data class StreamSettingsBean(
            var network: String = "tcp",
            var transport: Map<String, String>? = null
        ) {

            /**
             * Sets the transport and the values it is configured with.
             */
            fun populateTransportSettings(
                transport: String,
                headerType: String,
                host: String,
                path: String,
                seed: String,
                quicSecurity: String,
                key: String,
                mode: String,
                serviceName: String
            ) {
                network = transport
                // A new map of all eight keys replaces the old one on every call, so a key is
                // present even when its value is an empty string, and nothing from an earlier call
                // survives.
                this.transport = mapOf(
                    "headerType" to headerType,
                    "host" to host,
                    "path" to path,
                    "seed" to seed,
                    "quicSecurity" to quicSecurity,
                    "key" to key,
                    "mode" to mode,
                    "serviceName" to serviceName
                )
            }
        }
    }
}
