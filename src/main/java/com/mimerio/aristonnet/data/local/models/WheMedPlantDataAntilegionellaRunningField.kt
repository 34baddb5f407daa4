/*
 * Wraps WheMedPlantData's antilegionellaRunning property as a mutable property reference, so it
 * can be read and written through an untyped receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataAntilegionellaRunningField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "antilegionellaRunning", "getAntilegionellaRunning()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).antilegionellaRunning

    /**
     * A null value or one that is not a Boolean fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).antilegionellaRunning = value as Boolean
    }
}
