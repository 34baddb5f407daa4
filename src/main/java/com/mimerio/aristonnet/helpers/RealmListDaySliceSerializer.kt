/*
 * Lets kotlinx.serialization handle a Realm RealmList of DaySlice by delegating to the standard
 * DaySlice list serializer. Encoding copies the RealmList into a plain list first. Decoding reads
 * a plain list and rebuilds a RealmList from it with realmListOf.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DaySlice
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmListDaySliceSerializer : KSerializer<RealmList<DaySlice>> {
    /**
     * With the list descriptor, the encoded shape is an ordinary array of DaySlice.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(DaySlice.serializer()).descriptor

    override fun serialize(
        encoder: Encoder,
        value: RealmList<DaySlice>,
    ) {
        val list = value.toList() // RealmList implements List<T>
        ListSerializer(DaySlice.serializer()).serialize(encoder, list)
    }

    override fun deserialize(decoder: Decoder): RealmList<DaySlice> {
        val list = ListSerializer(DaySlice.serializer()).deserialize(decoder)
        // Elements keep their decoded order, and an empty array gives an empty RealmList.
        return realmListOf(*list.toTypedArray())
    }
}
