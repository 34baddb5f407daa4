/*
 * Mutable property reference for WheMedPlantData's hemSelfConsumptionEnabled, a nullable Boolean
 * exposed through a boxed getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHemSelfConsumptionEnabledField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "hemSelfConsumptionEnabled", "getHemSelfConsumptionEnabled()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).hemSelfConsumptionEnabled

    /**
     * Null is accepted and stored, while a value of another type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).hemSelfConsumptionEnabled = value as Boolean?
    }
}
