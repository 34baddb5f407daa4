/*
 * Mutable property reference for WhePlant.name, read and replaced through an untyped receiver that
 * must be a WhePlant.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantNameProperty : MutablePropertyReference1Impl(WhePlant::class.java, "name", "getName()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).name
    }

    /**
     * The String cast throws for null.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).name = value as String
    }
}
