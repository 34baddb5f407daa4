/*
 * Lets kotlinx.serialization handle a Realm RealmList of WheDailyPlan by delegating to the
 * standard WheDailyPlan list serializer. Encoding copies the RealmList into a plain list. Decoding
 * reads a plain list and wraps its elements in a new RealmList with realmListOf.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmListWheDailyPlanSerializer : KSerializer<RealmList<WheDailyPlan>> {
    /**
     * Using the list descriptor means formats treat this value as an ordinary list of
     * WheDailyPlan.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(WheDailyPlan.serializer()).descriptor

    override fun serialize(
        encoder: Encoder,
        value: RealmList<WheDailyPlan>,
    ) {
        val list = value.toList() // RealmList implements List<T>
        ListSerializer(WheDailyPlan.serializer()).serialize(encoder, list)
    }

    override fun deserialize(decoder: Decoder): RealmList<WheDailyPlan> {
        val list = ListSerializer(WheDailyPlan.serializer()).deserialize(decoder)
        // Elements stay in decoded order, and an empty input gives an empty RealmList.
        return realmListOf(*list.toTypedArray())
    }
}
