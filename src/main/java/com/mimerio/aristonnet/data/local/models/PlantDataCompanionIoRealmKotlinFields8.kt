package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields8 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mDhwTimeProgEconomyTemp",
    "getMDhwTimeProgEconomyTemp()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? =
        (receiver as PlantData).mDhwTimeProgEconomyTemp

    /**
     * Accepts a String; null or any other type throws ClassCastException before
     * mDhwTimeProgEconomyTemp changes.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mDhwTimeProgEconomyTemp = value as String
    }
}
