/*
 * Accessor object for PlantFeatures.isSlpCascade; the descriptor names the getter isSlpCascade()
 * because Kotlin keeps an "is" prefix as the getter name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields38: MutablePropertyReference1Impl(PlantFeatures::class.java, "isSlpCascade", "isSlpCascade()Z", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).isSlpCascade
    }

    /**
     * A null value fails the Boolean cast.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).isSlpCascade = value as Boolean
    }
}
