/*
 * Mutable property reference that reads and writes WheMedPlantData's requestedTemperature through
 * an untyped receiver and value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataRequestedTemperatureField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "requestedTemperature", "getRequestedTemperature()D", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).requestedTemperature

    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).requestedTemperature = (value as Number).toDouble()
    }
}
