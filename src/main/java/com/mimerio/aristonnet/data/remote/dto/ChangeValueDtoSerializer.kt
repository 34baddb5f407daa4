/*
 * Converts a ChangeValueDto to and from an object with optional keys new and old, using the
 * element serializer passed in for each value.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

class ChangeValueDtoSerializer<T>(private val tSerializer: KSerializer<T>) :
    KSerializer<ChangeValueDto<T>> {
    /**
     * Index 0 is new and 1 is old, and both serialize and deserialize depend on this order.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChangeValueDto") {
        element("new", tSerializer.descriptor, isOptional = true)
        element("old", tSerializer.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ChangeValueDto<T>) {
        // Null values are left out of the output
        encoder.encodeStructure(descriptor) {
            value.newValue?.let { encodeSerializableElement(descriptor, 0, tSerializer, it) }
            value.oldValue?.let { encodeSerializableElement(descriptor, 1, tSerializer, it) }
        }
    }

    override fun deserialize(decoder: Decoder): ChangeValueDto<T> {
        val composite = decoder.beginStructure(descriptor)
        var new: T? = null
        var old: T? = null
        // Formats that promise sequential order are read by fixed index, without looking up keys.
        if (composite.decodeSequentially()) {
            new = composite.decodeNullableSerializableElement(descriptor, 0, tSerializer)
            old = composite.decodeNullableSerializableElement(descriptor, 1, tSerializer)
        } else {
            // Here keys may arrive in any order or be missing, and a missing key leaves its value
            // null, so {"old":5} gives new=null and old=5.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> new = composite.decodeNullableSerializableElement(descriptor, 0, tSerializer)
                    1 -> old = composite.decodeNullableSerializableElement(descriptor, 1, tSerializer)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }
        }

        val result = ChangeValueDto<T>().withNewValue(new).withOldValue(old)
        // The structure is closed only after every element has been read, as the decoder requires.
        composite.endStructure(descriptor)
        return result
    }
}
