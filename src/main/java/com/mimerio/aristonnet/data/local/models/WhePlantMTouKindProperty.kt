/*
 * Provides reflective read and write of WhePlant.mTouKind, a String field, by casting each
 * receiver to WhePlant.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMTouKindProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mTouKind", "getMTouKind()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mTouKind
    }

    /**
     * A null or non-String value throws rather than being stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mTouKind = value as String
    }
}
