/*
 * Gives get and set access to PlantFeatures.hasZoneManagerStandAlone, a nullable Boolean, so the
 * descriptor returns java.lang.Boolean rather than Z.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlantFeaturesCompanionIoRealmKotlinFields39: MutablePropertyReference1Impl(PlantFeatures::class.java, "hasZoneManagerStandAlone", "getHasZoneManagerStandAlone()Ljava/lang/Boolean;", 0) {
    override fun `get`(receiver: Any?): Any? {
        return (receiver as PlantFeatures).hasZoneManagerStandAlone
    }

    /**
     * Casting to Boolean? lets null through unchanged.
     */
    override fun `set`(receiver: Any?, value: Any?) {
        (receiver as PlantFeatures).hasZoneManagerStandAlone = value as Boolean?
    }
}
