/*
 * Reflective mutable reference to WhePlant.teleControlledByGuest, a primitive boolean, exposing
 * get and set over an untyped receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantTeleControlledByGuestProperty : MutablePropertyReference1Impl(WhePlant::class.java, "teleControlledByGuest", "getTeleControlledByGuest()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).teleControlledByGuest
    }

    /**
     * The value must be a Boolean; null fails unboxing and leaves the previous setting in place.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).teleControlledByGuest = value as Boolean
    }
}
