/*
 * Encodes ResponseVirtualZonesVisibilityDto as only its map from string keys to booleans, so the
 * wrapper adds no nesting. In JSON, for example, it appears as {"a": true} rather than as an
 * object with a field holding that map. Decoding reads the same map shape and wraps it back into
 * the DTO.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.remote.proxies.interfaces.ResponseVirtualZonesVisibilityDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ResponseVirtualZonesVisibilityDtoSerializer: KSerializer<ResponseVirtualZonesVisibilityDto> {
    /**
     * The map descriptor tells formats to expect a bare object of booleans rather than a class
     * with named fields.
     */
    override val descriptor: SerialDescriptor = MapSerializer(String.serializer(), Boolean.serializer()).descriptor
    override fun serialize(encoder: Encoder, value: ResponseVirtualZonesVisibilityDto) {
        encoder.encodeSerializableValue(MapSerializer(String.serializer(), Boolean.serializer()),value.map)
    }

    override fun deserialize(decoder: Decoder): ResponseVirtualZonesVisibilityDto {
        return ResponseVirtualZonesVisibilityDto(map = decoder.decodeSerializableValue(MapSerializer(String.serializer(), Boolean.serializer())))
    }
}
