/*
 * Reflective get and set of WhePlant.mWheType, a String, with no conversion in either direction.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMWheTypeProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mWheType", "getMWheType()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mWheType
    }

    /**
     * A null or non-String value throws and nothing is written.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mWheType = value as String
    }
}
