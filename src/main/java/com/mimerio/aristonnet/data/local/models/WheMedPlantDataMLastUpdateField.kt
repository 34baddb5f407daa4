/*
 * Untyped get and set access to WheMedPlantData's mLastUpdate string through a mutable property
 * reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataMLastUpdateField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).mLastUpdate

    /**
     * The value must be a non-null String, and no parsing or formatting is done here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).mLastUpdate = value as String
    }
}
