/*
 * Reflective reference over WhePlant.mLastUpdate, kept as a String rather than a time type; get
 * returns it unchanged.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMLastUpdateProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mLastUpdate
    }

    /**
     * Only String values pass, and null throws before the field is overwritten.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mLastUpdate = value as String
    }
}
