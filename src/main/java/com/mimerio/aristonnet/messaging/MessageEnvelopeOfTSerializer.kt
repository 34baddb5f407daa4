/*
 * Reads and writes a MessageEnvelopeOfT as a structure with a single optional "body" element,
 * whose content is handled by the serializer for T given to the constructor. Deserialization
 * returns a new envelope with bodyOfT set to the decoded body, or to null when no body was
 * present. Serialization writes the body only when bodyOfT is non-null.
 */
package com.mimerio.aristonnet.messaging

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MessageEnvelopeOfTSerializer<T : MessageBase>(
    private val tSerializer: KSerializer<T>
) : KSerializer<MessageEnvelopeOfT<T>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("MessageEnvelopeOfT") {
        element("body", tSerializer.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): MessageEnvelopeOfT<T> {
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Formats that decode sequentially supply element 0 directly with no index lookup; all
        // other formats go through the index loop below.
        return when (compositeDecoder.decodeSequentially()) {
            true -> {
                val message = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, tSerializer)
                    MessageEnvelopeOfT<T>().apply {
                        bodyOfT = message
                    }.also {
                        compositeDecoder.endStructure(descriptor)
                    }
            }

            else -> {
                var message: T? = null
                while (true) {
                    // If index 0 appears more than once, each later body overwrites the earlier
                    // one, so the last one is kept; DECODE_DONE ends the loop.
                    when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                        0 -> {
                            message = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, tSerializer)
                        }

                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw IllegalStateException("Unexpected index: $index")
                    }
                }
                compositeDecoder.endStructure(descriptor)
                MessageEnvelopeOfT<T>().apply {
                    bodyOfT = message
                }
            }
        }
    }

    override fun serialize(encoder: Encoder, value: MessageEnvelopeOfT<T>) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // A null body writes no element at all; the descriptor marks the element optional, which
        // is what allows decoding it back.
        value.bodyOfT?.let {
            compositeEncoder.encodeSerializableElement(descriptor, 0, tSerializer, it)
        }

        compositeEncoder.endStructure(descriptor)
    }
}
