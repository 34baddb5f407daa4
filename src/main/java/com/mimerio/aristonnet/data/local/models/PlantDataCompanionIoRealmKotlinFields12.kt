/*
 * Wraps PlantData.key as a mutable property reference, and
 * PlantDataCompanionIoRealmKotlinPrimaryKey1 reads and writes the same property.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields12 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "key",
    "getKey()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).key

    /**
     * Null or non-String values throw before key changes.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).key = value as String
    }
}
