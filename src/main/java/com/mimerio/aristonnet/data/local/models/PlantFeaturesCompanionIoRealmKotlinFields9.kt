/*
 * Exposes PlantFeatures.hasVmc so it can be read and written by reference on any PlantFeatures
 * instance.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields9: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasVmc", "getHasVmc()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasVmc
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasVmc = value as Boolean
    }
}
