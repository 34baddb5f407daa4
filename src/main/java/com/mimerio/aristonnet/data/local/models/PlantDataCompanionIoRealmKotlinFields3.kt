/*
 * Wraps PlantData.mDhwComfortTemp, a String field, as a mutable property reference with its JVM
 * getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields3 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mDhwComfortTemp",
    "getMDhwComfortTemp()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mDhwComfortTemp

    /**
     * A Double or other non-String value throws ClassCastException, and null also throws.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mDhwComfortTemp = value as String
    }
}
