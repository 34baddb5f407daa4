/*
 * Mutable property reference for Plant's eLinkType; get and set cast the receiver to Plant, so any
 * other receiver throws.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ELinkTypeProperty
    : MutablePropertyReference1Impl(Plant::class.java, "eLinkType", "getELinkType()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).eLinkType

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).eLinkType = value as String
    }
}
