/*
 * Mutable property reference for Plant's Int field utcOffset.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UtcOffsetProperty
    : MutablePropertyReference1Impl(Plant::class.java, "utcOffset", "getUtcOffset()I", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).utcOffset

    // Any Number is narrowed with toInt, so a Long 7200 stores 7200 and a Double -1.5 stores -1.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).utcOffset = (value as Number).toInt()
    }
}
