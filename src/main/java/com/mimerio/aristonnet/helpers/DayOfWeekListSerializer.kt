/*
 * Encodes a list of DayOfWeek as the list of their enum ordinals and decodes it back. Both
 * directions and the descriptor delegate to the standard Int list serializer, so the wire format
 * matches a plain integer array.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
@Suppress("unused")
object DayOfWeekListSerializer : KSerializer<List<DayOfWeek>> {
    private val intListSerializer = ListSerializer(Int.serializer())
    override val descriptor: SerialDescriptor = intListSerializer.descriptor
    override fun serialize(encoder: Encoder, value: List<DayOfWeek>) = intListSerializer.serialize(
        encoder, value.map {
            it.ordinal
        })
    override fun deserialize(decoder: Decoder) =
        intListSerializer.deserialize(decoder).map { dayOfWeek ->
            DayOfWeek.values().first {
                it.ordinal == dayOfWeek
            }
        }
}
