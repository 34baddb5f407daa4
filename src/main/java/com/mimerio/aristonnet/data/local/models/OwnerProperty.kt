/*
 * Mutable property reference for Plant's owner; get returns the field as Any, and set casts the
 * value to String.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OwnerProperty
    : MutablePropertyReference1Impl(Plant::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).owner

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).owner = value as String
    }
}
