/*
 * Mutable property reference for WhePlant.key, a String property, read and written by casting the
 * receiver to WhePlant.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantKeyProperty : MutablePropertyReference1Impl(WhePlant::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).key
    }

    /**
     * Any null or non-String value throws before assignment.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).key = value as String
    }
}
