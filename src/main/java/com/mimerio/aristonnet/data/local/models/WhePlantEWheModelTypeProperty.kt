/*
 * Reflective mutable reference to WhePlant.eWheModelType, a nullable Integer per its getter
 * signature; get returns the current value and set replaces it.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantEWheModelTypeProperty : MutablePropertyReference1Impl(WhePlant::class.java, "eWheModelType", "getEWheModelType()Ljava/lang/Integer;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).eWheModelType
    }

    /**
     * Casting to Int? lets null through, clearing the field; a non-Int value such as a Long throws
     * ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).eWheModelType = value as Int?
    }
}
