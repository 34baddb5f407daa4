/*
 * Reflective reference to WhePlant.mqttApiVersion, a primitive int (signature ends in I), with get
 * boxing the current value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMqttApiVersionProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mqttApiVersion", "getMqttApiVersion()I", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mqttApiVersion
    }

    /**
     * Any Number is accepted and narrowed: a Long 7 stores 7, and a Double 2.9 truncates to 2.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mqttApiVersion = (value as Number).toInt()
    }
}
