/*
 * Wraps PlantData.mPlantMode as a mutable property reference whose get and set both cast the
 * receiver to PlantData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields1 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mPlantMode",
    "getMPlantMode()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mPlantMode

    /**
     * A null or non-String value throws before mPlantMode changes.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mPlantMode = value as String
    }
}
