/*
 * Shared accessor for the isHpSystem flag; get and set work on any PlantFeatures passed as
 * receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields5: MutablePropertyReference1Impl(PlantFeatures::class.java, "isHpSystem", "isHpSystem()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isHpSystem
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isHpSystem = value as Boolean
    }
}
