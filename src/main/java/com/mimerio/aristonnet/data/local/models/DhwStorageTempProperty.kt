/*
 * Property reference over the Double dhwStorageTemp of BsbPlantData, named by the getter signature
 * passed to the constructor.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object DhwStorageTempProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "dhwStorageTemp", "getDhwStorageTemp()D", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BsbPlantData).dhwStorageTemp
    }
    /**
     * Any Number is accepted, so an Int 45 is stored as 45.0.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).dhwStorageTemp = (value as Number).toDouble()
    }
}
