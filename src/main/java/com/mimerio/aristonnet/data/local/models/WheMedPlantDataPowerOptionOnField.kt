/*
 * Mutable property reference reading and writing WheMedPlantData's powerOptionOn flag, declared
 * with a primitive boolean getter.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataPowerOptionOnField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "powerOptionOn", "getPowerOptionOn()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).powerOptionOn

    /**
     * Only a non-null Boolean is accepted, and null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).powerOptionOn = value as Boolean
    }
}
