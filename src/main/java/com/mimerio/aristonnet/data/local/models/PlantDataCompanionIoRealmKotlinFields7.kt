package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Wraps PlantData.mDhwTimeProgComfortTemp, a String field, as a mutable property reference whose
 * get and set both cast the receiver to PlantData.
 */
internal object PlantDataCompanionIoRealmKotlinFields7 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mDhwTimeProgComfortTemp",
    "getMDhwTimeProgComfortTemp()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? =
        (receiver as PlantData).mDhwTimeProgComfortTemp

    /**
     * Null or non-String values throw before the field changes.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mDhwTimeProgComfortTemp = value as String
    }
}
