package com.mimerio.aristonnet.helpers

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BitConverter {
    /**
     * True when the platform's native order is little-endian; the conversions below keep their
     * fixed orders whatever this says.
     */
    @JvmField val isLittleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN

    fun getBytes(value: Char): ByteArray {
        // A new ByteBuffer is big-endian, so 'A' (0x0041) becomes [0x00, 0x41].
        val buffer = ByteBuffer.allocate(2)
        buffer.putChar(value)
        return buffer.array()
    }

    fun getBytes(value: Short): ByteArray {
        val buffer = ByteBuffer.allocate(2)
        buffer.putShort(value)
        return buffer.array()
    }

    fun getBytes(value: Int): ByteArray {
        val buffer = ByteBuffer.allocate(4)
        // Big-endian, most significant byte first: 1 becomes [0, 0, 0, 1].
        buffer.putInt(value)
        return buffer.array()
    }

    fun getBytes(value: Long): ByteArray {
        val buffer = ByteBuffer.allocate(8)
        buffer.putLong(value)
        return buffer.array()
    }

    fun getBytes(value: Float): ByteArray {
        val buffer = ByteBuffer.allocate(4)
        buffer.putFloat(value)
        return buffer.array()
    }

    fun getBytes(value: Double): ByteArray {
        val buffer = ByteBuffer.allocate(8)
        buffer.putDouble(value)
        return buffer.array()
    }

    fun toBoolean(bytes: ByteArray, startIndex: Int? = null): Boolean {
        // Any nonzero byte counts as true. The index must be passed, because !! throws
        // NullPointerException when it is left at null.
        return bytes[startIndex!!] != 0.toByte()
    }

    fun toChar(bytes: ByteArray, startIndex: Int? = null): Char {
        // Reads two bytes big-endian from startIndex; wrap throws IndexOutOfBoundsException when
        // fewer than two bytes remain.
        return ByteBuffer.wrap(bytes, startIndex!!, 2).char
    }

    fun toShort(bytes: ByteArray, startIndex: Int? = null): Short {
        return ByteBuffer.wrap(bytes, startIndex!!, 2).short
    }

    fun toInt(bytes: ByteArray, startIndex: Int? = null): Int {
        return ByteBuffer.wrap(bytes, startIndex!!, 4).int
    }

    fun toLong(bytes: ByteArray, startIndex: Int? = null): Long {
        return ByteBuffer.wrap(bytes, startIndex!!, 8).long
    }

    fun toFloat(bytes: ByteArray, startIndex: Int? = null): Float {
        return ByteBuffer.wrap(bytes, startIndex!!, 4).float
    }

    fun toDouble(bytes: ByteArray, startIndex: Int? = null): Double {
        return ByteBuffer.wrap(bytes, startIndex!!, 8).double
    }

    fun getBytes(value: UShort): ByteArray {
        val buffer = ByteBuffer.allocate(2)
        // Unlike the signed overloads, this buffer is switched to little-endian: 0x1234u becomes
        // [0x34, 0x12].
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(value.toShort())
        return buffer.array()
    }

    // Little-endian byte order
    fun getBytes(value: ULong): ByteArray {
        // toByte keeps only the low 8 bits, so each larger shift takes the next byte, from least
        // to most significant.
        val byte0 = value.toByte()
        val byte1 = (value shr 8).toByte()
        val byte2 = (value shr 16).toByte()
        val byte3 = (value shr 24).toByte()
        val byte4 = (value shr 32).toByte()
        val byte5 = (value shr 40).toByte()
        val byte6 = (value shr 48).toByte()
        val byte7 = (value shr 56).toByte()
        return byteArrayOf(byte0, byte1, byte2, byte3, byte4, byte5, byte6, byte7)
    }

    fun toUInt16(value: ByteArray, startIndex: Int): UShort {
        // Reinterprets the same 16 bits, so a stored -1 reads as 65535.
        return toInt16(value, startIndex).toUShort()
    }

    fun toInt16(value: ByteArray, startIndex: Int): Short {
        // The low byte is masked so its sign does not spread into the high bits. Bits above 16 are
        // dropped by toShort. For example, [0xFF, 0x7F] gives 0x7FFF, which is 32767.
        return ((value[startIndex + 1].toInt() shl 8) or (value[startIndex].toInt() and 0xFF)).toShort()
    }

    fun toUInt32(value: ByteArray, startIndex: Int): UInt {
        return toInt32(value, startIndex).toUInt()
    }

    fun toInt32(value: ByteArray, startIndex: Int): Int {
        // `and` and `shl` are infix calls applied left to right, so each term is (byte and 0xFF)
        // shl n. For example, [4, 3, 2, 1] gives 0x01020304.
        return value[startIndex].toInt() and 0xFF or
                (value[startIndex + 1].toInt() and 0xFF shl 8) or
                (value[startIndex + 2].toInt() and 0xFF shl 16) or
                (value[startIndex + 3].toInt() and 0xFF shl 24)
    }

    fun toUInt64(value: ByteArray, startIndex: Int): ULong {
        return toInt64(value, startIndex).toULong()
    }

    fun toInt64(value: ByteArray, startIndex: Int): Long {
        // copyOfRange throws when fewer than eight bytes follow startIndex, before any byte is
        // combined.
        val bytes = value.copyOfRange(startIndex, startIndex + 8)
        return (bytes[0].toLong() and 0xFF) or
                ((bytes[1].toLong() and 0xFF) shl 8) or
                ((bytes[2].toLong() and 0xFF) shl 16) or
                ((bytes[3].toLong() and 0xFF) shl 24) or
                ((bytes[4].toLong() and 0xFF) shl 32) or
                ((bytes[5].toLong() and 0xFF) shl 40) or
                ((bytes[6].toLong() and 0xFF) shl 48) or
                ((bytes[7].toLong() and 0xFF) shl 56)
    }

    fun getBytes(value: Boolean): ByteArray {
        // A single byte, 1 or 0, which toBoolean reads back.
        return byteArrayOf(if (value) 1 else 0)
    }

    // Little-endian byte order
    fun getBytes(value: UInt) : ByteArray{
        // 0x01020304u becomes [4, 3, 2, 1].
        return byteArrayOf(
            value.toByte(),
            (value shr 8).toByte(),
            (value shr 16).toByte(),
            (value shr 24).toByte())
    }

    fun isLittleEndian() : Boolean{
        return isLittleEndian
    }
}
