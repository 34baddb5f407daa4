/*
 * Points at the same key field and getter signature as KeyProperty, so a write through either
 * object changes the same value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to the primary key of [BsbPlantData]. */
object PrimaryKeyProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).key
    override fun set(receiver: Any?, value: Any?) { (receiver as BsbPlantData).key = value as String }
}
