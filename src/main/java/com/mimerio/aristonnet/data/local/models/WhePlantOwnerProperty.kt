/*
 * Mutable property reference to WhePlant.owner, a String, with get and set forwarding directly
 * after casting the receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantOwnerProperty : MutablePropertyReference1Impl(WhePlant::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).owner
    }

    /**
     * Null or non-String values throw.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).owner = value as String
    }
}
