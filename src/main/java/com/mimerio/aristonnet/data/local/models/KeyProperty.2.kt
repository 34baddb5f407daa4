package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The signature must name Plant's key getter; a receiver that is not a Plant throws
 * ClassCastException.
 */
internal object KeyProperty
    : MutablePropertyReference1Impl(Plant::class.java, "key", "getKey()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).key

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).key = value as String
    }
}
