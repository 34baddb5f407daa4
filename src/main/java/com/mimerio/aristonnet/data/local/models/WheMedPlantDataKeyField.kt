/*
 * Reference to WheMedPlantData's key string, and WheMedPlantDataPrimaryKey wraps the same property
 * with identical get and set.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataKeyField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).key

    /**
     * Requires a non-null String, so null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).key = value as String
    }
}
