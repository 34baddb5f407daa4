/*
 * Encodes and decodes a ValueHolderDto as a two-field structure, writing each field with the
 * serializer passed in for its type. Deserialize reads the fields in either order and builds a new
 * holder from them.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/*
* Custom serializer for the generic ValueHolderDto class.
* */
class ValueHolderDtoSerializer<T>(private val tSerializer: KSerializer<T>) : KSerializer<ValueHolderDto<T>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ValueHolderDto") {
        element("value", tSerializer.descriptor, isOptional = true)
        element("prevValue", tSerializer.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ValueHolderDto<T>) {
        encoder.encodeStructure(descriptor) {
            // Null fields are skipped rather than written, so they come back as null because both
            // elements are optional.
            value.value?.let { encodeSerializableElement(descriptor, 0, tSerializer, it) }
            value.prevValue?.let { encodeSerializableElement(descriptor, 1, tSerializer, it) }
        }
    }

    override fun deserialize(decoder: Decoder): ValueHolderDto<T> = decoder.decodeStructure(descriptor) {
        var valueIn: T? = null
        var prevValueIn: T? = null
        // Formats that promise a fixed field order are read by position: index 0 is value and
        // index 1 is prevValue, matching the descriptor.
        if (decodeSequentially()) {
            valueIn = decodeNullableSerializableElement(descriptor, 0, tSerializer)
            prevValueIn = decodeNullableSerializableElement(descriptor, 1, tSerializer)
        } else {
            while (true) {
                // A field missing from the input keeps null, -1 ends the loop, and any other index
                // is an error.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> valueIn = decodeNullableSerializableElement(descriptor, 0, tSerializer)
                    1 -> prevValueIn = decodeNullableSerializableElement(descriptor, 1, tSerializer)
                    -1 -> break
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }
        }
        return@decodeStructure ValueHolderDto<T>().apply {
            value = valueIn
            prevValue = prevValueIn
        }
    }
}
