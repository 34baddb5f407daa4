/*
 * Mutable property reference giving untyped get and set access to WheMedPlantData's
 * availableShowers count.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataAvailableShowersField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "availableShowers", "getAvailableShowers()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).availableShowers

    /**
     * Any Number is narrowed with toInt, so 3L becomes 3 and 2.9 becomes 2, while null fails the
     * cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).availableShowers = (value as Number).toInt()
    }
}
