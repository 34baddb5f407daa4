/*
 * Gives get and set access to the String mDhwReducedTemp of BsbPlantData; the set cast rejects
 * numbers, so the value must be passed as text.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MDhwReducedTempProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "mDhwReducedTemp", "getMDhwReducedTemp()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).mDhwReducedTemp
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).mDhwReducedTemp = value as String
    }
}
