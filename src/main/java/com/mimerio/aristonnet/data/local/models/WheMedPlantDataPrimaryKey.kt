/*
 * Accesses the same key property as WheMedPlantDataKeyField under another name, so a write through
 * either one changes the same key.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataPrimaryKey : MutablePropertyReference1Impl(WheMedPlantData::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).key

    /**
     * Null or a non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).key = value as String
    }
}
