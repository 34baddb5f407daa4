/*
 * Wraps the hasCommercialBoiler flag of PlantFeatures in a shared property reference, reading and
 * writing it on any passed instance.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields4: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasCommercialBoiler", "getHasCommercialBoiler()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasCommercialBoiler
    }

    /**
     * A null or non-Boolean value throws.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasCommercialBoiler = value as Boolean
    }
}
