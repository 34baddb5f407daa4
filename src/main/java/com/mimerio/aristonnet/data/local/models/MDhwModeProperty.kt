/*
 * Reference object that gets or sets the String mDhwMode on a BsbPlantData passed in as Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MDhwModeProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "mDhwMode", "getMDhwMode()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).mDhwMode
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).mDhwMode = value as String
    }
}
