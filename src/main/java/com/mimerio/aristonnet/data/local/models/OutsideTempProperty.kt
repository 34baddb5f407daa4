/*
 * Property reference over the Double outsideTemp of BsbPlantData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object OutsideTempProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "outsideTemp", "getOutsideTemp()D", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BsbPlantData).outsideTemp
    }
    /**
     * Any Number is widened, so a Float -3.5f becomes -3.5 and an Int 10 becomes 10.0.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).outsideTemp = (value as Number).toDouble()
    }
}
