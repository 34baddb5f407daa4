package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MLastUpdateProperty
    : MutablePropertyReference1Impl(Plant::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).mLastUpdate

    // Overwrites mLastUpdate with the given String; the old value is not kept.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).mLastUpdate = value as String
    }
}
