/*
 * Mutable property reference for WheMedPlantData's hemPeakManagementEnabled, a nullable Boolean
 * exposed through a boxed getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHemPeakManagementEnabledField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "hemPeakManagementEnabled", "getHemPeakManagementEnabled()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).hemPeakManagementEnabled

    /**
     * Null is accepted and stored as is, unlike the references to the primitive flags.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).hemPeakManagementEnabled = value as Boolean?
    }
}
