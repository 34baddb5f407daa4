/*
 * Property reference object for VmcSynoptic.zone5Humidity, whose signature string declares a
 * getter returning a nullable Double.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Zone5HumidityReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "zone5Humidity", "getZone5Humidity()Ljava/lang/Double;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).zone5Humidity
    }

    /**
     * Accepts null or a Double, and any other value fails the cast with ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).zone5Humidity = value as Double?
    }
}
