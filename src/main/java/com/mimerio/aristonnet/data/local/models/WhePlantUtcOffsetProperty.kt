/*
 * Reflective get and set for WhePlant.utcOffset, a primitive int per the signature ending in I.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantUtcOffsetProperty : MutablePropertyReference1Impl(WhePlant::class.java, "utcOffset", "getUtcOffset()I", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).utcOffset
    }

    /**
     * Any Number is narrowed with toInt: a Double -1.5 becomes -1, and a Long 3600 stays 3600.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).utcOffset = (value as Number).toInt()
    }
}
