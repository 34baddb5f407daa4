/*
 * Wraps PlantData.mLastUpdate as a mutable property reference and casts each receiver to PlantData
 * before access.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields13 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mLastUpdate",
    "getMLastUpdate()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mLastUpdate

    /**
     * Only a non-null String is stored, and anything else throws.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mLastUpdate = value as String
    }
}
