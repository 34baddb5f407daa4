/*
 * Turns a UByteArray into one hex string and back, so IpAddress octets serialize as a single
 * string value.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlin.text.hexToByteArray

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UByteArraySerializer : KSerializer<UByteArray>
{
    /**
     * The descriptor declares a string primitive named "IPAddressBytes", which matches the single
     * string that serialize writes.
     */
    override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("IPAddressBytes", PrimitiveKind.STRING)

    @OptIn(ExperimentalStdlibApi::class)
    override fun serialize(encoder: Encoder,value: UByteArray)
    {
        // Writes the bytes as lowercase hex text, e.g. 192, 168, 0, 1 gives "c0a80001"
        encoder.encodeString(value.asByteArray().toHexString())
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): UByteArray
    {
        // Reverses serialize, so "c0a80001" yields 192, 168, 0, 1. hexToByteArray throws on odd
        // length or on non-hex characters.
        return decoder.decodeString().hexToByteArray().asUByteArray()
    }
}
