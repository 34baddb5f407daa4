/*
 * Accesses PlantFeatures.hasDhwTimeProgTemperatures, which holds an Int? rather than a flag, so
 * the descriptor returns java.lang.Integer.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields42: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasDhwTimeProgTemperatures", "getHasDhwTimeProgTemperatures()Ljava/lang/Integer;", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasDhwTimeProgTemperatures
    }

    /**
     * Null passes the Int? cast, while a Boolean value would throw.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasDhwTimeProgTemperatures = value as Int?
    }
}
