/*
 * Mutable property reference for Plant's gatewayFwVersion; the signature string names the getter,
 * whose String return type matches the cast in set.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object GatewayFwVersionProperty
    : MutablePropertyReference1Impl(Plant::class.java, "gatewayFwVersion", "getGatewayFwVersion()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).gatewayFwVersion

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).gatewayFwVersion = value as String
    }
}
