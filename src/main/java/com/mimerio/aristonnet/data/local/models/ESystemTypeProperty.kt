/*
 * Mutable property reference for Plant's eSystemType, reading and writing the field through an
 * untyped receiver and value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ESystemTypeProperty
    : MutablePropertyReference1Impl(Plant::class.java, "eSystemType", "getESystemType()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).eSystemType

    // A value that is not a String fails the cast and is not stored.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).eSystemType = value as String
    }
}
