/*
 * Lets reflective callers read and assign WhePlant.productSerialNumber, a String property, through
 * an untyped receiver that is cast to WhePlant on every call.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantProductSerialNumberProperty : MutablePropertyReference1Impl(WhePlant::class.java, "productSerialNumber", "getProductSerialNumber()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).productSerialNumber
    }

    /**
     * There is no trimming or format check, so any non-null String is stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).productSerialNumber = value as String
    }
}
