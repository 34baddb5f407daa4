/*
 * Wraps isCascadeSystem on PlantFeatures in a mutable property reference whose untyped get and set
 * cast before delegating.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields7: MutablePropertyReference1Impl(PlantFeatures::class.java, "isCascadeSystem", "isCascadeSystem()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isCascadeSystem
    }

    /**
     * Only non-null Boolean values are accepted.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isCascadeSystem = value as Boolean
    }
}
