/*
 * Exposes the hasSlpAloneOnBus flag of PlantFeatures as a property reference whose get and set
 * cast their arguments before delegating.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields37: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasSlpAloneOnBus", "getHasSlpAloneOnBus()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasSlpAloneOnBus
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasSlpAloneOnBus = value as Boolean
    }
}
