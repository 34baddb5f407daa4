/*
 * Lets code read and assign PlantFeatures.hasZoneNames by reference, casting the untyped receiver
 * and value on each call.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields34: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasZoneNames", "getHasZoneNames()Z", 0) {
    /**
     * Throws ClassCastException if the receiver is not a PlantFeatures.
     */
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasZoneNames
    }

    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasZoneNames = value as Boolean
    }
}
