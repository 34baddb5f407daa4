/*
 * Property reference for isDhwProgReadOnly, whose getter signature keeps the is prefix, as
 * Kotlin's JVM naming does for Boolean properties starting with is.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object IsDhwProgReadOnlyProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "isDhwProgReadOnly", "isDhwProgReadOnly()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).isDhwProgReadOnly
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).isDhwProgReadOnly = value as Boolean
    }
}
