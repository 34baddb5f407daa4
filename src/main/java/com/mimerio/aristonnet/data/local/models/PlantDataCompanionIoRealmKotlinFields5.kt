package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Wraps the Boolean PlantData.automaticThermoregulation as a mutable property reference, and the Z
 * in its getter signature marks a JVM boolean.
 */
internal object PlantDataCompanionIoRealmKotlinFields5 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "automaticThermoregulation",
    "getAutomaticThermoregulation()Z",
    0
) {
    override public fun get(receiver: Any?): Any? =
        (receiver as PlantData).automaticThermoregulation

    /**
     * A null or non-Boolean value throws instead of defaulting to false.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).automaticThermoregulation = value as Boolean
    }
}
