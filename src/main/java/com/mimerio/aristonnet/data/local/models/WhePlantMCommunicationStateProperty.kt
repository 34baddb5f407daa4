/*
 * Reflective mutable reference to WhePlant.mCommunicationState, held as a plain String, whose get
 * and set forward straight to the property after casting the receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMCommunicationStateProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mCommunicationState", "getMCommunicationState()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mCommunicationState
    }

    /**
     * The String cast does no parsing or validation, so any non-null String is stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mCommunicationState = value as String
    }
}
