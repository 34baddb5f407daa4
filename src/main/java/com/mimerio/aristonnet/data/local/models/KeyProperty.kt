/*
 * Reads and writes the String key field of BsbPlantData through a mutable property reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object KeyProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BsbPlantData).key
    }
    /**
     * A null value throws on the cast to String, so this setter cannot clear the key.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).key = value as String
    }
}
