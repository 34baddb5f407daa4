/*
 * Mutable property reference named "key" on Plant, reading and writing that String field.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object KeyPrimaryKeyProperty
    : MutablePropertyReference1Impl(Plant::class.java, "key", "getKey()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).key

    // The value must be a String, or the cast throws.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).key = value as String
    }
}
