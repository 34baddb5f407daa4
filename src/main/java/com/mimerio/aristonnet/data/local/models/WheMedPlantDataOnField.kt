/*
 * Mutable property reference reading and writing WheMedPlantData's on flag, declared with a
 * primitive boolean getter.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataOnField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "on", "getOn()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).on

    /**
     * Only a non-null Boolean is accepted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).on = value as Boolean
    }
}
