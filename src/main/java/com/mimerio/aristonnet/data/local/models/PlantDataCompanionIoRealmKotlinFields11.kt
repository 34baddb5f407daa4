/*
 * Wraps the nullable PlantData.mHolidayUntil as a mutable property reference, and get may return
 * null.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantDataCompanionIoRealmKotlinFields11 : MutablePropertyReference1Impl(
    PlantData::class.java,
    "mHolidayUntil",
    "getMHolidayUntil()Ljava/lang/String;",
    0
) {
    override public fun get(receiver: Any?): Any? = (receiver as PlantData).mHolidayUntil

    /**
     * Null is stored and sets the field to null, while a non-String value throws
     * ClassCastException.
     */
    override public fun set(receiver: Any?, value: Any?) {
        (receiver as PlantData).mHolidayUntil = value as String?
    }
}
