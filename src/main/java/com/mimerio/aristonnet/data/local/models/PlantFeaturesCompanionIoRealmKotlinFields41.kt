/*
 * Exposes PlantFeatures.hasGahp as a mutable property reference; get returns the flag and set
 * assigns it.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields41: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasGahp", "getHasGahp()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasGahp
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasGahp = value as Boolean
    }
}
