/*
 * Exposes PlantFeatures.isHybridEvo2 through a singleton property reference that casts the
 * receiver to PlantFeatures on every get and set.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields45: MutablePropertyReference1Impl(PlantFeatures::class.java, "isHybridEvo2", "isHybridEvo2()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isHybridEvo2
    }

    /**
     * Null values fail here.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isHybridEvo2 = value as Boolean
    }
}
