/*
 * Wraps PlantFeatures.bufferTimeProgAvailable in a singleton property reference, so callers can
 * read and write that flag on any PlantFeatures instance.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields32: MutablePropertyReference1Impl(PlantFeatures::class.java, "bufferTimeProgAvailable", "getBufferTimeProgAvailable()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).bufferTimeProgAvailable
    }

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).bufferTimeProgAvailable = value as Boolean
    }
}
