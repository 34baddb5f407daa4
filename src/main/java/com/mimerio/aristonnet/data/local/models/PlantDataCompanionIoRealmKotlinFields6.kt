package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Wraps the nullable Double PlantData.dhwStorageTemperature as a mutable property reference, and
 * get returns the boxed value or null.
 */
internal object PlantDataCompanionIoRealmKotlinFields6 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "dhwStorageTemperature",
    "getDhwStorageTemperature()Ljava/lang/Double;",
    0
) {
    override public fun get(receiver: Any?): Any? =
        (receiver as PlantData).dhwStorageTemperature

    /**
     * Null is stored, while any non-Double value throws ClassCastException.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).dhwStorageTemperature = value as Double?
    }
}
