/*
 * Mutable property reference for Plant's mMeasurementSystem; both accessors cast the receiver to
 * Plant before touching the String field.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MMeasurementSystemProperty
    : MutablePropertyReference1Impl(Plant::class.java, "mMeasurementSystem", "getMMeasurementSystem()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).mMeasurementSystem

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).mMeasurementSystem = value as String
    }
}
