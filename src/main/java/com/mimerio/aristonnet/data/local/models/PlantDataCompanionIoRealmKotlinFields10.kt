/*
 * Wraps PlantData.mMeasurementSystem as a mutable property reference, pairing the property name
 * with its JVM getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields10 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mMeasurementSystem",
    "getMMeasurementSystem()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mMeasurementSystem

    /**
     * Null or non-String values throw, and the field keeps its old value.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mMeasurementSystem = value as String
    }
}
