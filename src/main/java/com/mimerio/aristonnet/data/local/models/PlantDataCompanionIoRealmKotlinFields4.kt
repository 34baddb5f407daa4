/*
 * Wraps the nullable Double PlantData.outsideTemp as a mutable property reference, and get may
 * return null.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields4 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "outsideTemp",
    "getOutsideTemp()Ljava/lang/Double;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).outsideTemp

    /**
     * Null is stored, while a boxed Int or other non-Double throws ClassCastException.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).outsideTemp = value as Double?
    }
}
