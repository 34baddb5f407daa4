/*
 * Untyped get and set access to WheMedPlantData's mMode string through a mutable property
 * reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataMModeField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "mMode", "getMMode()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).mMode

    /**
     * The value must be a non-null String, and null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).mMode = value as String
    }
}
