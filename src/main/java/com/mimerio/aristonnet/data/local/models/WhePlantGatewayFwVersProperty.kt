/*
 * Reflective mutable property reference over WhePlant.gatewayFwVers, a String; get reads through
 * the receiver and set writes back to it.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantGatewayFwVersProperty : MutablePropertyReference1Impl(WhePlant::class.java, "gatewayFwVers", "getGatewayFwVers()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).gatewayFwVers
    }

    /**
     * The non-null String cast rejects null, so callers must pass a string.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).gatewayFwVers = value as String
    }
}
