/*
 * Property reference object for PlantFeatures.hasVirtualZones, reading the flag in get and
 * assigning it in set.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields8: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasVirtualZones", "getHasVirtualZones()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasVirtualZones
    }

    /**
     * A null or non-Boolean value throws.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasVirtualZones = value as Boolean
    }
}
