/*
 * Mutable property reference that reads and writes the hasDhwStorageProbe flag on a BsbPlantData
 * receiver passed in as Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object HasDhwStorageProbeProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "hasDhwStorageProbe", "getHasDhwStorageProbe()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).hasDhwStorageProbe
    /**
     * A value that is not a Boolean throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).hasDhwStorageProbe = value as Boolean
    }
}
