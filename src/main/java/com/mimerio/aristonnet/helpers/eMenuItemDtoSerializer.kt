package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

//EXTERNAL API eSerializers{{{{{{{{{{{

object eMenuItemDtoSerializer : KSerializer<eMenuItemDto> {
    /**
     * The enum travels as its numeric value, not its name.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("eMenuItemDto", PrimitiveKind.INT)  // define how to encode/decode the Enum

    override fun serialize(encoder: Encoder, value: eMenuItemDto) {
        encoder.encodeInt(value.value) // input Int
    }

    override fun deserialize(decoder: Decoder): eMenuItemDto {
        val int = decoder.decodeInt() // input Int

        // An unknown number throws rather than falling back to a default, so it fails the whole
        // decode.
        return eMenuItemDto.entries.find { it.value == int }  // output eMenuItemDto
            ?: throw IllegalArgumentException("Unknown eMenuItemDto value: $int") // or no one -> throw Exception
    }
}
//EXTERNAL API eSerializers}}}}}}}}}}}
