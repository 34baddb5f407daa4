/*
 * Untyped get and set access to WheMedPlantData's mMultiPowerOption string through a mutable
 * property reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataMMultiPowerOptionField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "mMultiPowerOption", "getMMultiPowerOption()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).mMultiPowerOption

    /**
     * The value must be a non-null String, and other types fail the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).mMultiPowerOption = value as String
    }
}
