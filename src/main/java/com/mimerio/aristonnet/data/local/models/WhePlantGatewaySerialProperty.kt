/*
 * Lets generic reflection code read and assign WhePlant.gatewaySerial by casting an untyped
 * receiver to WhePlant before each access.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantGatewaySerialProperty : MutablePropertyReference1Impl(WhePlant::class.java, "gatewaySerial", "getGatewaySerial()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).gatewaySerial
    }

    /**
     * Null or any non-String value fails the cast before the field changes.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).gatewaySerial = value as String
    }
}
