/*
 * Gives generic get and set access to the hasDistinctHeatCoolSetpoints flag of a PlantFeatures
 * object through one shared property reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The descriptor ending in ()Z marks a getter returning a primitive JVM boolean.
 */
internal object PlantFeaturesCompanionIoRealmKotlinFields33: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasDistinctHeatCoolSetpoints", "getHasDistinctHeatCoolSetpoints()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasDistinctHeatCoolSetpoints
    }

    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasDistinctHeatCoolSetpoints = value as Boolean
    }
}
