/*
 * Exposes WhePlant.eCurrency as a reflective mutable property reference, named "eCurrency" with
 * getter signature getECurrency()Ljava/lang/String;, reading and writing the field directly.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantECurrencyProperty : MutablePropertyReference1Impl(WhePlant::class.java, "eCurrency", "getECurrency()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).eCurrency
    }

    /**
     * Both receiver and value are cast unchecked, so a non-WhePlant receiver or a null value
     * throws.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).eCurrency = value as String
    }
}
