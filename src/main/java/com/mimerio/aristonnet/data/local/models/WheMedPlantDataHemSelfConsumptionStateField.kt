/*
 * Mutable property reference for WheMedPlantData's nullable hemSelfConsumptionState integer, read
 * and written through an untyped receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHemSelfConsumptionStateField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "hemSelfConsumptionState", "getHemSelfConsumptionState()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).hemSelfConsumptionState

    /**
     * Null is stored as is, and a non-Int number such as 1.0 fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).hemSelfConsumptionState = value as Int?
    }
}
