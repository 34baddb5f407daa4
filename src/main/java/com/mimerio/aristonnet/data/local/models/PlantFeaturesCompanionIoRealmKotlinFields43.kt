/*
 * Property reference for PlantFeatures.isGSWHCommercialAloneOnBus, whose getter keeps the "is"
 * prefix, giving the descriptor isGSWHCommercialAloneOnBus()Z.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields43: MutablePropertyReference1Impl(PlantFeatures::class.java, "isGSWHCommercialAloneOnBus", "isGSWHCommercialAloneOnBus()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isGSWHCommercialAloneOnBus
    }

    /**
     * Throws unless the value is a non-null Boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isGSWHCommercialAloneOnBus = value as Boolean
    }
}
