/*
 * Mutable property reference for WheMedPlantData's nullable hemTouEnabled flag, using a boxed
 * Boolean getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHemTouEnabledField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "hemTouEnabled", "getHemTouEnabled()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).hemTouEnabled

    /**
     * Null is allowed, and any other non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).hemTouEnabled = value as Boolean?
    }
}
