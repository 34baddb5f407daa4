/*
 * Mutable property reference for Plant's Boolean field teleControlledByGuest.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TeleControlledByGuestProperty
    : MutablePropertyReference1Impl(Plant::class.java, "teleControlledByGuest", "getTeleControlledByGuest()Z", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).teleControlledByGuest

    // Only a Boolean passes the cast; null or any other type throws instead of being stored.
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).teleControlledByGuest = value as Boolean
    }
}
