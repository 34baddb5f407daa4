/*
 * Provides one shared accessor for the preHeatingSupported flag, reading or writing it on whatever
 * PlantFeatures instance is passed.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields35: MutablePropertyReference1Impl(PlantFeatures::class.java, "preHeatingSupported", "getPreHeatingSupported()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).preHeatingSupported
    }

    /**
     * Requires a non-null Boolean value.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).preHeatingSupported = value as Boolean
    }
}
