/*
 * Converts 16-, 32- and 64-bit integers to and from byte arrays in a byte order fixed per
 * instance, little-endian or big-endian. Each method gets bytes from, or passes bytes to,
 * BitConverter and reverses them only when BitConverter's order flag differs from the instance's,
 * so a matching order costs no reversal. The main constructor is private, so callers use the
 * companion's three lazily created shared converters or the no-argument constructor, which adopts
 * BitConverter's order.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.di.lock

/**
 * mIsLittleEndian is the target order: true means the least significant byte comes first in the
 * arrays this instance writes and reads.
 */
class ByteConverter private constructor(private var mIsLittleEndian: Boolean) {

    constructor() : this(BitConverter.isLittleEndian)

    fun fromUInt16(value: UShort): ByteArray {
        val bytes = BitConverter.getBytes(value)
        // Example: if BitConverter reports little-endian and yields 34 12 for 0x1234, a bigEndian
        // converter returns the reversed 12 34, while a littleEndian one returns 34 12 as is.
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    fun fromInt16(value: Short): ByteArray {
        val bytes = BitConverter.getBytes(value)
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    fun fromInt32(value: Int): ByteArray {
        val bytes = BitConverter.getBytes(value)
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    fun fromUInt32(value: UInt): ByteArray {
        val bytes = BitConverter.getBytes(value)
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    fun fromUInt64(value: ULong): ByteArray {
        val bytes = BitConverter.getBytes(value)
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    fun fromInt64(value: Long): ByteArray {
        val bytes = BitConverter.getBytes(value)
        return if (BitConverter.isLittleEndian == mIsLittleEndian) bytes else bytes.reversedArray()
    }

    // Convert from bytes.
    fun toUInt16(value: ByteArray): UShort {
        return toUInt16(value, 0)
    }


    fun toUInt16(value: ByteArray, startIndex: Byte): UShort {
        // Copies exactly two bytes from startIndex; as a Byte the offset can reach at most 127,
        // and copyOfRange throws if it is negative or fewer than two bytes follow it.
        var buf = value.copyOfRange(startIndex.toInt(), startIndex + 2).toList()
         // Reversing the slice into BitConverter's order mirrors the reversal in the from methods,
         // so a value written by fromUInt16 on the same instance reads back unchanged.
         buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toUInt16(buf.toByteArray(), 0)
    }

    fun toInt16(value: ByteArray): Short {
        return toInt16(value, 0)
    }

    fun toInt16(value: ByteArray, startIndex: Int): Short {
        // subList views two bytes of a boxed copy of the whole array and throws
        // IndexOutOfBoundsException when startIndex is negative or fewer than two bytes follow it.
        var buf = value.toList().subList(startIndex, startIndex + 2)
        buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toInt16(buf.toByteArray(), 0)
    }

    fun toUInt32(value: ByteArray): UInt {
        return toUInt32(value, 0)
    }

    fun toUInt32(value: ByteArray, startIndex: Int): UInt {
        var buf = value.toList().subList(startIndex, startIndex + 4)
        buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toUInt32(buf.toByteArray(), 0)
    }

    fun toInt32(value: ByteArray): Int {
        return toInt32(value, 0)
    }

    fun toInt32(value: ByteArray, startIndex: Byte): Int {
        // Reads four bytes at startIndex, which as a Byte can only be 0 to 127 here.
        var buf = value.toList().subList(startIndex.toInt(), startIndex + 4)
        buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toInt32(buf.toByteArray(), 0)
    }

    fun toUInt64(value: ByteArray): ULong {
        return toUInt64(value, 0)
    }

    fun toUInt64(value: ByteArray, startIndex: Byte): ULong {
        var buf = value.toList().subList(startIndex.toInt(), startIndex + 8)
        buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toUInt64(buf.toByteArray(), 0)
    }

    fun toInt64(value: ByteArray): Long {
        return toInt64(value, 0)
    }

    fun toInt64(value: ByteArray, startIndex: Byte): Long {
        var buf = value.toList().subList(startIndex.toInt(), startIndex + 8)
        buf = if (BitConverter.isLittleEndian != mIsLittleEndian) buf.reversed() else buf
        return BitConverter.toInt64(buf.toByteArray(), 0)
    }

    companion object {

        //        #region Statics
        @Volatile private var msLittleEndian: ByteConverter? = null
        @Volatile private var msBigEndian: ByteConverter? = null
        @Volatile private var msHostEndian: ByteConverter? = null

        @get:Throws(Exception::class)
        val littleEndian: ByteConverter
            get() {
                if (msLittleEndian == null) {
                    lock(ByteConverter::class) {
                        if (msLittleEndian == null)
                            msLittleEndian = ByteConverter(true)
                    }
                }

                return msLittleEndian!!
            }

        @get:Throws(Exception::class)
        val bigEndian: ByteConverter
            get() {
                if (msBigEndian == null) {
                    lock(ByteConverter::class) {
                        if (msBigEndian == null)
                            msBigEndian = ByteConverter(false)
                    }
                }

                return msBigEndian!!
            }

        @get:Throws(Exception::class)
        val hostEndian: ByteConverter
            get() {
                if (msHostEndian == null) {

                    lock(ByteConverter::class) {
                        if (msHostEndian == null)
                            msHostEndian = ByteConverter()
                    }
                }
                return msHostEndian!!
            }
        // #endregion

        // #region General conversions from host endianness to network endianness
        fun networkToHost(networkBytes: ByteArray): ByteArray {
            // Treats network order as big-endian and the whole array as one value: on a
            // little-endian host it is reversed end to end, so it suits a single multi-byte field,
            // not several fields packed together; otherwise the same array is returned.
            return if (BitConverter.isLittleEndian) networkBytes.reversedArray() else networkBytes
        }
        // #endregion
    }

    // #region Endianness
    val isLittleEndian: Boolean
        get() = mIsLittleEndian


}
