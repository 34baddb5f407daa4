/*
 * Singleton reference to the zone3Humidity property of VmcSynoptic, a nullable Double, for generic
 * property access.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Zone3HumidityReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "zone3Humidity", "getZone3Humidity()Ljava/lang/Double;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).zone3Humidity
    }

    /**
     * Null passes the Double? cast and is stored as is, while other value types throw
     * ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).zone3Humidity = value as Double?
    }
}
