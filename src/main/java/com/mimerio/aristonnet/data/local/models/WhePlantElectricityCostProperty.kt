/*
 * Gives reflective get and set access to WhePlant.electricityCost, a nullable Double according to
 * the signature string handed to the base reference.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantElectricityCostProperty : MutablePropertyReference1Impl(WhePlant::class.java, "electricityCost", "getElectricityCost()Ljava/lang/Double;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).electricityCost
    }

    /**
     * Null is accepted, but an Int like 5 is not widened to 5.0 and fails the Double? cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).electricityCost = value as Double?
    }
}
