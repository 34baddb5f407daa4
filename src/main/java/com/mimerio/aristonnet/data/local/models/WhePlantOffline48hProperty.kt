/*
 * Reflective reference for WhePlant.isOffline48h, whose getter keeps the is prefix,
 * isOffline48h()Z, instead of a get-prefixed name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantOffline48hProperty : MutablePropertyReference1Impl(WhePlant::class.java, "isOffline48h", "isOffline48h()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).isOffline48h
    }

    /**
     * Null throws during the Boolean cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).isOffline48h = value as Boolean
    }
}
