/*
 * Reads and writes the outsideTempError flag of BsbPlantData; get and set both throw if the
 * receiver is not a BsbPlantData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object OutsideTempErrorProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "outsideTempError", "getOutsideTempError()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).outsideTempError
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).outsideTempError = value as Boolean
    }
}
