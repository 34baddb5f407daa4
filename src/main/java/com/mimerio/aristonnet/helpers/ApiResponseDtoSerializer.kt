/*
 * Converts an ApiResponseDtoOfT to and from a four-element structure, with the data element
 * handled by the serializer passed in. serialize always writes success and errorDesc, but writes
 * errorCode and data only when they are not null. deserialize takes the elements in whatever order
 * the decoder reports them and uses defaults for any that are absent. The result gets data through
 * its constructor, and the other three values are then written into ApiResponseDto by reflection,
 * so the names passed to setField must match the fields declared there.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.remote.dto.ApiResponseDto
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Reads and writes the response envelope {"success", "errorCode", "errorDesc", "data"}, with data
 * encoded by the serializer of its own type. The envelope fields have private setters, so decoding
 * fills them through their backing fields.
 */
class ApiResponseDtoSerializer<TData>(private val dataSerializer: KSerializer<TData>) :
    KSerializer<ApiResponseDtoOfT<TData>> {

    // data may be null whatever its type.
    @Suppress("UNCHECKED_CAST")
    private val nullableDataSerializer = (dataSerializer as KSerializer<Any>).nullable as KSerializer<TData?>

    /**
     * Element indices 0 to 3 follow this declaration order and are the numbers used in serialize
     * and deserialize. All four elements are optional, so input that lacks a key is accepted.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ApiResponseDtoOfT") {
        element("success", Boolean.serializer().descriptor, isOptional = true)
        element("errorCode", Int.serializer().nullable.descriptor, isOptional = true)
        element("errorDesc", String.serializer().descriptor, isOptional = true)
        element("data", nullableDataSerializer.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ApiResponseDtoOfT<TData>) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.success)
            // A null errorCode is left out of the output instead of being written as null.
            value.errorCode?.let { encodeIntElement(descriptor, 1, it) }
            encodeStringElement(descriptor, 2, value.errorDesc)
            value.data?.let { encodeSerializableElement(descriptor, 3, dataSerializer, it) }
        }
    }

    override fun deserialize(decoder: Decoder): ApiResponseDtoOfT<TData> {
        // Defaults for absent keys: success false, errorCode null, errorDesc empty and data null.
        var success = false
        var errorCode: Int? = null
        var errorDesc = ""
        var data: TData? = null
        val composite = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> success = composite.decodeBooleanElement(descriptor, 0)
                1 -> errorCode = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer())
                // A null errorDesc in the input becomes the empty string.
                2 -> errorDesc = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer()) ?: ""
                3 -> data = composite.decodeSerializableElement(descriptor, 3, nullableDataSerializer)
                // Any index other than 0 to 3 or DECODE_DONE throws IllegalStateException.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw IllegalStateException("Unexpected index: $index")
            }
        }
        composite.endStructure(descriptor)

        val result = ApiResponseDtoOfT(data)
        setField(result, "success", success)
        setField(result, "errorCode", errorCode)
        setField(result, "errorDesc", errorDesc)
        return result
    }

    /**
     * getDeclaredField throws NoSuchFieldException when the name does not match, so renaming a
     * field of ApiResponseDto makes decoding fail at run time.
     */
    private fun setField(target: ApiResponseDto, name: String, value: Any?) {
        ApiResponseDto::class.java.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    }
}
