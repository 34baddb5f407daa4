/*
 * Extension helpers for ASCII checks, compact timestamps and turning text into an in-memory byte
 * stream.
 */
package com.mimerio.aristonnet.helpers

import java.io.ByteArrayInputStream
import java.nio.charset.Charset

import kotlinx.datetime.LocalDateTime

object StringEx {
    fun String?.isAscii(): Boolean {
        return if (this == null) {
            false
        } else {
            // A non-ASCII char such as é takes two UTF-8 bytes, so the size check alone already
            // fails for it.
            this.toByteArray(Charsets.UTF_8).size == this.length && this.none { it < 0.toChar() || it >= 0x80.toChar() }
        }
    }

    fun LocalDateTime.dateInyyyyMMddHHmm(): String {
        // Month, day, hour and minute are padded to two digits but the year is not, giving 12
        // digits with no separators for a four-digit year.
        return this.year.toString() + this.monthNumber.toString().padStart(2, '0') + this.dayOfMonth
            .toString().padStart(2, '0') + this.hour.toString().padStart(2, '0') +
            this.minute.toString().padStart(2, '0')
    }

    fun String.toStream(encoding: Charset = Charsets.UTF_8): ByteArrayInputStream {
        return ByteArrayInputStream(this.toByteArray(encoding))
    }
}
