/*
 * Mutable property reference for Plant's eLastUsedTimeProg, so code that holds only a receiver of
 * type Any can read and write that field.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ELastUsedTimeProgProperty
    : MutablePropertyReference1Impl(Plant::class.java, "eLastUsedTimeProg", "getELastUsedTimeProg()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).eLastUsedTimeProg

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).eLastUsedTimeProg = value as String
    }
}
