/*
 * Untyped read and write access to WheMedPlantData's remainingTime, whose getter signature returns
 * the helpers TimeSpan type.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataRemainingTimeField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "remainingTime", "getRemainingTime()Lcom/mimerio/aristonnet/helpers/TimeSpan;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).remainingTime

    /**
     * The value must already be a non-null TimeSpan, because numbers and strings are not converted
     * and fail the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).remainingTime = value as TimeSpan
    }
}
