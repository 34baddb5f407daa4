/*
 * Mutable property reference that reads and writes WheMedPlantData's boostRequestedTemperature
 * through an untyped receiver and value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataBoostRequestedTemperatureField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "boostRequestedTemperature", "getBoostRequestedTemperature()D", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).boostRequestedTemperature

    /**
     * Going through Number lets integer input work, so an Int 60 is stored as 60.0.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).boostRequestedTemperature = (value as Number).toDouble()
    }
}
