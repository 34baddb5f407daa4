/*
 * Mutable property reference that reads and writes WheMedPlantData's processedRequestedTemperature
 * through an untyped receiver and value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataProcessedRequestedTemperatureField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "processedRequestedTemperature", "getProcessedRequestedTemperature()D", 0) {
    /**
     * Returns the primitive double boxed as a Double.
     */
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).processedRequestedTemperature

    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).processedRequestedTemperature = (value as Number).toDouble()
    }
}
