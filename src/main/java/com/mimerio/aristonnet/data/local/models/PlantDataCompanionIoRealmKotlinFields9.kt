/*
 * Wraps PlantData.mWeather as a mutable property reference, pairing the property name with its JVM
 * getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields9 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mWeather",
    "getMWeather()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mWeather

    /**
     * A null or non-String value throws, and the field keeps its old value.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mWeather = value as String
    }
}
