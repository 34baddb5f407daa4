/*
 * Get and set access to WhePlant.hemTouSupported, a nullable Boolean per the java/lang/Boolean
 * getter signature, through an untyped receiver cast to WhePlant.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantHemTouSupportedProperty : MutablePropertyReference1Impl(WhePlant::class.java, "hemTouSupported", "getHemTouSupported()Ljava/lang/Boolean;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).hemTouSupported
    }

    /**
     * Null passes the Boolean? cast, so three states can be stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).hemTouSupported = value as Boolean?
    }
}
