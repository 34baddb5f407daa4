/*
 * Untyped get and set handle for WheMedPlantData's heatRequest flag, declared with a primitive
 * boolean getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataHeatRequestField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "heatRequest", "getHeatRequest()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).heatRequest

    /**
     * Only a non-null Boolean passes this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).heatRequest = value as Boolean
    }
}
