/*
 * Exposes WhePlant.locationSpecified, a primitive boolean, for reflective reading and writing
 * through an untyped receiver.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantLocationSpecifiedProperty : MutablePropertyReference1Impl(WhePlant::class.java, "locationSpecified", "getLocationSpecified()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).locationSpecified
    }

    /**
     * The Boolean cast unboxes the value; null or a non-Boolean throws and the field keeps its
     * previous value.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).locationSpecified = value as Boolean
    }
}
