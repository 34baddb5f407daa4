/*
 * Mutable property reference for WhePlant.hasMultiPower; the signature ending in Z marks a
 * primitive boolean getter.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantHasMultiPowerProperty : MutablePropertyReference1Impl(WhePlant::class.java, "hasMultiPower", "getHasMultiPower()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).hasMultiPower
    }

    /**
     * A null value cannot unbox to Boolean and throws, leaving the field unchanged.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).hasMultiPower = value as Boolean
    }
}
