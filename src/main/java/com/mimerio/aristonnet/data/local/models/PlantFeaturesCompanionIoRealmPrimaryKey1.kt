/*
 * Reads and writes the String key property of PlantFeatures through a shared mutable property
 * reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmPrimaryKey1: MutablePropertyReference1Impl(PlantFeatures::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).key
    }

    /**
     * A non-null String is required; null fails the cast.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).key = value as String
    }
}
