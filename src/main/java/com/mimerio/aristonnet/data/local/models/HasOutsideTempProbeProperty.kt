/*
 * Wraps the hasOutsideTempProbe Boolean of BsbPlantData so that a caller holding only this
 * reference can get or set it on any instance.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object HasOutsideTempProbeProperty : MutablePropertyReference1Impl(BsbPlantData::class.java, "hasOutsideTempProbe", "getHasOutsideTempProbe()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as BsbPlantData).hasOutsideTempProbe
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BsbPlantData).hasOutsideTempProbe = value as Boolean
    }
}
