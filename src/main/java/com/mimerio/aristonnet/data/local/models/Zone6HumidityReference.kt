/*
 * Untyped get and set over the nullable Double zone6Humidity of a VmcSynoptic instance.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Zone6HumidityReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "zone6Humidity", "getZone6Humidity()Ljava/lang/Double;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).zone6Humidity
    }

    /**
     * The Double? cast allows null to be written, and a receiver or value of the wrong type throws
     * ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).zone6Humidity = value as Double?
    }
}
