/*
 * Mutable property reference that reads and writes WheMedPlantData's waterTemperature through an
 * untyped receiver and value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataWaterTemperatureField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "waterTemperature", "getWaterTemperature()D", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).waterTemperature

    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).waterTemperature = (value as Number).toDouble()
    }
}
