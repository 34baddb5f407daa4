/*
 * Lets callers get or set PlantFeatures.isHybridSystem through one property reference object
 * instead of direct field access.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields6: MutablePropertyReference1Impl(PlantFeatures::class.java, "isHybridSystem", "isHybridSystem()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isHybridSystem
    }

    /**
     * A null or wrongly typed value throws.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isHybridSystem = value as Boolean
    }
}
