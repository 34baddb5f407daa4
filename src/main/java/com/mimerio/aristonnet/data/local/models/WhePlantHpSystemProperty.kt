/*
 * Reflective reference to WhePlant.isHpSystem; its JVM getter keeps the is prefix, so the
 * signature reads isHpSystem()Z rather than a get-prefixed name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantHpSystemProperty : MutablePropertyReference1Impl(WhePlant::class.java, "isHpSystem", "isHpSystem()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).isHpSystem
    }

    /**
     * Null fails the Boolean cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).isHpSystem = value as Boolean
    }
}
