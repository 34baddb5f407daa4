/*
 * Mutable property reference for Plant's gatewaySerial, exposing that field through get and set
 * that take the receiver as Any.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object GatewaySerialProperty
    : MutablePropertyReference1Impl(Plant::class.java, "gatewaySerial", "getGatewaySerial()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).gatewaySerial

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).gatewaySerial = value as String
    }
}
