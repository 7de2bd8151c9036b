package com.fennoro.cake.util

import com.fennoro.cake.dto.ServerConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.UUID

/**
 * Keeps server configs by guid, as JSON, in a keyed String store under MMKV's root directory
 * (files/mmkv/<id>/<key>), so they outlive a restart. The key written last is the node the VPN
 * service starts.
 */
object MmkvManager {
    private const val ID_MAIN = "MAIN"
    private const val ID_SERVER_CONFIG = "SERVER_CONFIG"
    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"

    fun decodeServerConfig(guid: String): ServerConfig? {
        if (guid.isBlank()) {
            return null
        }
        val json = decodeString(ID_SERVER_CONFIG, guid) ?: return null
        return Gson().fromJson(json, ServerConfig::class.java)
    }

    fun encodeServerConfig(guid: String, config: ServerConfig): String {
        val key = guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        encode(ID_SERVER_CONFIG, key, Gson().toJson(config))
        encode(ID_MAIN, KEY_SELECTED_SERVER, key)
        return key
    }

    /**
     * The guid encodeServerConfig wrote last, "" if none.
     */
    fun getSelectServer(): String {
        return decodeString(ID_MAIN, KEY_SELECTED_SERVER) ?: ""
    }

    private fun file(id: String, key: String): File {
        return File(MMKV.getRootDir(), "$id/$key")
    }

    private fun decodeString(id: String, key: String): String? {
        val file = file(id, key)
        return if (file.exists()) file.readText() else null
    }

    private fun encode(id: String, key: String, value: String) {
        val file = file(id, key)
        file.parentFile?.mkdirs()
        file.writeText(value)
    }
}
