/*
 * Mutable property reference for Plant's eWeatherProvider; set casts the value to String, so null
 * or another type throws instead of being stored.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EWeatherProviderProperty
    : MutablePropertyReference1Impl(Plant::class.java, "eWeatherProvider", "getEWeatherProvider()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).eWeatherProvider

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).eWeatherProvider = value as String
    }
}
