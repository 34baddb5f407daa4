/*
 * Wraps PlantData.mDhwMode as a mutable property reference, and a receiver that is not a PlantData
 * throws ClassCastException.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields2 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mDhwMode",
    "getMDhwMode()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mDhwMode

    /**
     * A null value throws before mDhwMode changes.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mDhwMode = value as String
    }
}
