/*
 * Provides read and write access to PlantFeatures.hasZeroColdWaterProg via one property reference
 * object reused across calls.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields40: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasZeroColdWaterProg", "getHasZeroColdWaterProg()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasZeroColdWaterProg
    }

    /**
     * Rejects null because the property is a primitive boolean.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasZeroColdWaterProg = value as Boolean
    }
}
