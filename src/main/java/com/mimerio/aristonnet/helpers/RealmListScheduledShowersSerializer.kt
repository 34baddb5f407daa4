/*
 * Lets kotlinx.serialization handle a Realm RealmList of ScheduledShowers by delegating to the
 * standard list serializer for that element type. Serializing converts the RealmList to a plain
 * list before encoding. Deserializing decodes a plain list and turns it back into a RealmList
 * through realmListOf.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmListScheduledShowersSerializer : KSerializer<RealmList<ScheduledShowers>> {
    /**
     * Sharing the list descriptor makes the encoded shape identical to a plain list of
     * ScheduledShowers.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(ScheduledShowers.serializer()).descriptor

    override fun serialize(
        encoder: Encoder,
        value: RealmList<ScheduledShowers>,
    ) {
        val list = value.toList() // RealmList implements List<T>
        ListSerializer(ScheduledShowers.serializer()).serialize(encoder, list)
    }

    override fun deserialize(decoder: Decoder): RealmList<ScheduledShowers> {
        val list = ListSerializer(ScheduledShowers.serializer()).deserialize(decoder)
        // Decoded order is kept, and an empty list produces an empty RealmList.
        return realmListOf(*list.toTypedArray())
    }
}
