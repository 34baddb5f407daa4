/*
 * Mutable property reference for WheMedPlantData's nullable hemPeakManagementState integer, read
 * and written through an untyped receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHemPeakManagementStateField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "hemPeakManagementState", "getHemPeakManagementState()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).hemPeakManagementState

    /**
     * Null is stored as is, and a non-Int number such as 2L fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).hemPeakManagementState = value as Int?
    }
}
