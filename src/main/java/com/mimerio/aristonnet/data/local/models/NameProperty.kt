/*
 * Mutable property reference for Plant's name, reading and writing that String field on a receiver
 * passed as Any.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NameProperty
    : MutablePropertyReference1Impl(Plant::class.java, "name", "getName()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).name

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).name = value as String
    }
}
