/*
 * Mutable property reference for Plant's Int field mqttApiVersion.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MqttApiVersionProperty
    : MutablePropertyReference1Impl(Plant::class.java, "mqttApiVersion", "getMqttApiVersion()I", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).mqttApiVersion

    // Accepts any Number and truncates it with toInt, so a Long 3 and a Double 3.9 both store 3.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).mqttApiVersion = (value as Number).toInt()
    }
}
