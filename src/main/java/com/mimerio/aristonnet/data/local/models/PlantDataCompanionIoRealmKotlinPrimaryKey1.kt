/*
 * Wraps PlantData.key as a mutable property reference, matching
 * PlantDataCompanionIoRealmKotlinFields12 in name, signature and access.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinPrimaryKey1 : MutablePropertyReference1Impl(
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
