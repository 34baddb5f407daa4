/*
 * Gives read and write access to the dhwStorageTempError flag of BsbPlantData through a single
 * shared reference object.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object DhwStorageTempErrorProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "dhwStorageTempError", "getDhwStorageTempError()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).dhwStorageTempError
    /**
     * If the receiver is not a BsbPlantData, or the value is null or not a Boolean, the cast
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).dhwStorageTempError = value as Boolean
    }
}
