/*
 * Reads and writes the mLastUpdate String of a PlantFeatures object through a shared mutable
 * property reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields44: MutablePropertyReference1Impl(PlantFeatures::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).mLastUpdate
    }

    /**
     * A non-null String is required; null fails the cast.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).mLastUpdate = value as String
    }
}
