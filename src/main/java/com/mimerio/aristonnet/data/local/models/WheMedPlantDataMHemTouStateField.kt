/*
 * Untyped get and set access to WheMedPlantData's mHemTouState string through a mutable property
 * reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataMHemTouStateField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "mHemTouState", "getMHemTouState()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).mHemTouState

    /**
     * The value must be a non-null String, and anything else fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).mHemTouState = value as String
    }
}
