/*
 * Untyped get and set handle for WheMedPlantData's ecoActive flag, declared with a primitive
 * boolean getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataEcoActiveField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "ecoActive", "getEcoActive()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).ecoActive

    /**
     * Only a non-null Boolean is accepted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).ecoActive = value as Boolean
    }
}
