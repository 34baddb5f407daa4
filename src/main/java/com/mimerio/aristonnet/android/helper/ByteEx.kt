/*
 * Bit tests and two-digit uppercase hex conversion for single bytes. fromHexString wraps values
 * above 127, so "FF" becomes -1.
 */
package com.mimerio.aristonnet.android.helper

import kotlin.experimental.and
import kotlin.math.pow

internal object ByteEx {
    fun Byte.isBitSet(bitIndex: Byte): Boolean {
        val bitValue = 2.0.pow(bitIndex.toDouble()).toInt().toByte()
        return this and bitValue == bitValue
    }

    fun Byte.toHexString(): String = String.format("%02x", this).uppercase()

    fun fromHexString(hexString: String): Byte = hexString.toInt(16).toByte()
}
