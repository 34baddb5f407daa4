/*
 * Reads and writes PlantFeatures.zigbeeActive through an untyped property reference object, usable
 * wherever a mutable property is expected.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields36: MutablePropertyReference1Impl(PlantFeatures::class.java, "zigbeeActive", "getZigbeeActive()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).zigbeeActive
    }

    /**
     * A null value fails here because the flag is non-nullable.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).zigbeeActive = value as Boolean
    }
}
