/*
 * Reflective mutable reference to WhePlant.hemPeakMgmtAndSelfConsSupported, stored as a nullable
 * Integer rather than a Boolean, as its getter signature shows; get and set pass straight through.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantHemPeakMgmtAndSelfConsSupportedProperty : MutablePropertyReference1Impl(WhePlant::class.java, "hemPeakMgmtAndSelfConsSupported", "getHemPeakMgmtAndSelfConsSupported()Ljava/lang/Integer;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).hemPeakMgmtAndSelfConsSupported
    }

    /**
     * Null is a valid value here, while a Boolean true would throw ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).hemPeakMgmtAndSelfConsSupported = value as Int?
    }
}
