/*
 * Exposes the Boolean dhwEnabled field of BsbPlantData as a mutable property reference; get and
 * set cast the receiver and the value before use.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object DhwEnabledProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "dhwEnabled", "getDhwEnabled()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).dhwEnabled
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).dhwEnabled = value as Boolean
    }
}
