/*
 * Reads and writes VmcSynoptic.zone4Humidity, a nullable Double, through untyped get and set.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Zone4HumidityReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "zone4Humidity", "getZone4Humidity()Ljava/lang/Double;", 0) {
    /**
     * The receiver cast throws ClassCastException for anything that is not a VmcSynoptic.
     */
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).zone4Humidity
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).zone4Humidity = value as Double?
    }
}
