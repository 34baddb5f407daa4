/*
 * Lets kotlinx.serialization handle a Realm RealmList of DailyPlan by delegating to the standard
 * list serializer for DailyPlan. Serializing copies the RealmList into a plain list before
 * encoding. Deserializing decodes a plain list and wraps its elements in a new RealmList made with
 * realmListOf.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DailyPlan
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmListDailyPlanSerializer : KSerializer<RealmList<DailyPlan>> {
    /**
     * Because this reuses the list descriptor, formats see this type exactly as a list of
     * DailyPlan.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(DailyPlan.serializer()).descriptor

    override fun serialize(
        encoder: Encoder,
        value: RealmList<DailyPlan>,
    ) {
        val list = value.toList() // RealmList implements List<T>
        ListSerializer(DailyPlan.serializer()).serialize(encoder, list)
    }

    override fun deserialize(decoder: Decoder): RealmList<DailyPlan> {
        val list = ListSerializer(DailyPlan.serializer()).deserialize(decoder)
        // The spread passes every decoded element into realmListOf in order. An empty input yields
        // an empty RealmList.
        return realmListOf(*list.toTypedArray())
    }
}
