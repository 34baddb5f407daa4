/*
 * Mutable property reference for Plant's mCustomLogExpiresOn, getting and setting it as a String
 * through receivers typed Any.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MCustomLogExpiresOnProperty
    : MutablePropertyReference1Impl(Plant::class.java, "mCustomLogExpiresOn", "getMCustomLogExpiresOn()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).mCustomLogExpiresOn

    // A null or non-String value throws here.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).mCustomLogExpiresOn = value as String
    }
}
