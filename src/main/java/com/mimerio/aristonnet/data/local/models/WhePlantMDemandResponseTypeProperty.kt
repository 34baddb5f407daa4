/*
 * Mutable property reference giving untyped get and set access to WhePlant.mDemandResponseType,
 * whose getter returns java/lang/String per the signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantMDemandResponseTypeProperty : MutablePropertyReference1Impl(WhePlant::class.java, "mDemandResponseType", "getMDemandResponseType()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).mDemandResponseType
    }

    /**
     * Null and non-String values both fail the cast, so this path never stores null.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).mDemandResponseType = value as String
    }
}
