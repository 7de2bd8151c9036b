package com.fennoro.cake.dto

/**
 * Protocol of a stored server config. The app only builds VMESS nodes.
 */
enum class EConfigType {
    VMESS
}
