/*
 * Mutable property reference for the String mLastUpdate on BsbPlantData, which set stores as
 * given, with no parsing.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MLastUpdateProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).mLastUpdate
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).mLastUpdate = value as String
    }
}
