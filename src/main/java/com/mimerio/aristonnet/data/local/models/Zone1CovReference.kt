/*
 * Gives untyped read and write access to the nullable Double zone1Cov of a VmcSynoptic.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object Zone1CovReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "zone1Cov", "getZone1Cov()Ljava/lang/Double;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).zone1Cov
    }

    /**
     * The Double? cast lets null through, while any other non-Double value throws
     * ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).zone1Cov = value as Double?
    }
}
