/*
 * Property reference over mDhwComfortTemp, which BsbPlantData holds as a String, not as a number
 * like the Double temperature references.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MDhwComfortTempProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "mDhwComfortTemp", "getMDhwComfortTemp()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).mDhwComfortTemp
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).mDhwComfortTemp = value as String
    }
}
