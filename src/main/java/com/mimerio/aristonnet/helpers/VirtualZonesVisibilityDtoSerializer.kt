/*
 * Lets VirtualZonesVisibilityDto go to and from the wire as a plain map of Int keys to Boolean
 * values, with no surrounding object.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.remote.proxies.interfaces.VirtualZonesVisibilityDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VirtualZonesVisibilityDtoSerializer : KSerializer<VirtualZonesVisibilityDto> {
    /**
     * The descriptor matches the map serializer used in serialize and deserialize, so formats see
     * the same map shape both ways.
     */
    override val descriptor: SerialDescriptor = MapSerializer(Int.serializer(), Boolean.serializer()).descriptor

    override fun serialize(encoder: Encoder, value: VirtualZonesVisibilityDto) {
        encoder.encodeSerializableValue(MapSerializer(Int.serializer(), Boolean.serializer()), value.map)
    }

    override fun deserialize(decoder: Decoder): VirtualZonesVisibilityDto {
        // The whole map is decoded first, then wrapped unchanged in a new DTO.
        val map = decoder.decodeSerializableValue(MapSerializer(Int.serializer(), Boolean.serializer()))
        return VirtualZonesVisibilityDto(map)
    }
}
