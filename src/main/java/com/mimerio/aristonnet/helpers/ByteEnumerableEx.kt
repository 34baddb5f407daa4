/*
 * Validates, prints and parses hexadecimal text for bytes. isValidHexString can screen a string
 * before fromHexString lazily turns it into bytes two digits at a time, and the toHexString
 * extensions go the other way, optionally with a space between bytes.
 */
package com.mimerio.aristonnet.helpers

object ByteEnumerableEx {

    fun isValidHexString(hexString: String?, allowSpaces: Boolean): Boolean {
        if (hexString?.trim().isNullOrBlank())
            return false
        // The blank check above has returned for null, so here indexOf != -1 just means a space
        // was found.
        if (!allowSpaces && hexString?.indexOf(' ') != -1)
            return false
        if (hexString?.replace(" ", "")?.toCharArray()?.let { with(Helper) { it.isEven() } } == false)
            return false

        // Digits pass as they are; letters must be A-F in either case.
        return hexString!!.all { (allowSpaces && it == ' ') || (it.isLetterOrDigit() && (!it.isLetter() || (it.uppercaseChar().code in 'A'.code..'F'.code))) }
    }


    fun ByteArray?.toHexString(space: Boolean): String {
        return toHexString(this?.size ?: 0, space)
    }

    /**
     * Writes at most length bytes; a null array or a length of zero gives an empty string.
     */
    fun ByteArray?.toHexString(length: Int, space: Boolean): String {
        val sb = StringBuilder()
        this?.let {
            for ((i, b) in it.withIndex()) {
                if (i >= length) {
                    break
                }

                if (space && i > 0) {
                    sb.append(' ')
                }

                sb.append(b.toHexString())
            }
        }
        return sb.toString()
    }

    fun fromHexString(hexString: String): Sequence<Byte> {
        val cleaned = hexString.replace(" ", "")
        return sequence {
            // A lone final digit forms a one-character chunk that still parses, so "ABC" yields AB
            // then 0C; a bad chunk throws only when iteration reaches it.
            cleaned.chunked(2).forEach { chunk ->
                yield(chunk.toUByteOrNull(16)?.toByte() ?: throw IllegalArgumentException("Invalid byte in hex string"))
            }
        }
    }
}
