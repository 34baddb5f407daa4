/*
 * Mutable property reference bound to WhePlant.mUmsys, described to reflection by the getter
 * signature getMUmsys()Ljava/lang/String;.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMUmsysProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mUmsys", "getMUmsys()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mUmsys
    }

    /**
     * Accepts non-null String values only.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mUmsys = value as String
    }
}
