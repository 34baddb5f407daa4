/*
 * Pins exact results for TimeSpan arithmetic and parsing, DateHelper rounding, formatting and
 * parsing, Unix timestamp conversion, Range bounds and set operations, and the MathEx and
 * string-format helpers.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.domain.models.eRoundMode
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeSpanAndDateHelperTest {
    @Test
    fun timeSpanArithmeticAndParsing() {
        val a = TimeSpan(1, 0, 0)
        val b = TimeSpan(0, 30, 0)
        assertEquals(TimeSpan(1, 30, 0), a + b)
        assertEquals(TimeSpan(0, 30, 0), a - b)
        assertTrue(a > b)
        // parse is expected to pick 07:30:15 out of the words around it, while parseWoSeconds
        // drops the 15 seconds instead of keeping or rounding them.
        assertEquals(TimeSpan(7, 30, 15), TimeSpan.parse("at 07:30:15 today"))
        assertEquals(TimeSpan(7, 30, 0), TimeSpan.parseWoSeconds("07:30:15"))
    }

    @Test
    fun roundingToMinutes() {
        val t = LocalDateTime(2024, 1, 1, 10, 7, 30)
        with(DateHelper) {
            // 10:07:30 lies between the quarter marks 10:00 and 10:15, so Floor gives the first
            // and Ceiling the second.
            assertEquals(LocalDateTime(2024, 1, 1, 10, 0), t.roundToMinutes(15, eRoundMode.Floor))
            assertEquals(LocalDateTime(2024, 1, 1, 10, 15), t.roundToMinutes(15, eRoundMode.Ceiling))
            // 10:08 is 8 minutes past 10:00 and 7 minutes before 10:15, so Nearest gives 10:15.
            assertEquals(TimeSpan(10, 15, 0), TimeSpan(10, 8, 0).roundToMinutes(15, eRoundMode.Nearest))
        }
    }

    @Test
    fun formattingAndParsing() {
        val d = LocalDateTime(2024, 3, 5, 7, 9, 0)
        with(DateHelper) {
            assertEquals("05/03/2024", d.convertToString("dd/MM/yyyy"))
            assertEquals("07:09", TimeSpan(7, 9, 0).convertToString("HH:mm"))
            // A null date formats to the empty string rather than throwing.
            assertEquals("", (null as LocalDateTime?).convertToString("dd/MM/yyyy"))
            // With no day or time in the pattern, the result is the first of the month at
            // midnight, and "24" is read as 2024.
            assertEquals(LocalDateTime(2024, 3, 1, 0, 0), "24-03".tryParseExact("yy-MM"))
            assertNull((null as String?).tryParseExact("yy-MM"))
        }
    }

    @Test
    fun compactTimestampIsDigitsOnly() {
        val d = LocalDateTime(2024, 3, 5, 15, 9, 0)
        assertEquals("202403051509", DateHelper.convertToString(d, "yyyyMMddHHmm", false))
        // The flag makes no difference for this all-digit pattern: both calls give the same twelve
        // digits.
        assertEquals("202403051509", DateHelper.convertToString(d, "yyyyMMddHHmm", true))
    }

    @Test
    fun unixTimestampsRoundTrip() {
        val t = LocalDateTime(2024, 3, 5, 7, 9, 0)
        val seconds = UnixTimestamp.dateTimeToUnixTimestamp(t)
        // Taken as UTC, 2024-03-05 is 19787 days after 1970-01-01, and 19787 × 86400 + 7 × 3600 +
        // 9 × 60 = 1709622540.
        assertEquals(1709622540L, seconds)
        assertEquals(t, UnixTimestamp.unixTimestampToDateTime(seconds))
    }

    @Test
    fun rangesSwapIntersectAndContain() {
        val r = Range(30.0, 10.0)
        // Bounds given high first are swapped, so the range is 10..30.
        assertEquals(10.0, r.lowerBound, 0.0)
        assertTrue(20.0 in r)
        assertFalse(31.0 in r)
        assertEquals(Range(25.0, 30.0), r.intersect(Range(25.0, 40.0)))
        // 31..40 does not overlap 10..30, so the intersection is null.
        assertNull(r.intersect(Range(31.0, 40.0)))
        // With contiguousRequired false, the gap from 30 to 40 is bridged and the union spans
        // 10..50.
        assertEquals(Range(10.0, 50.0), r.union(Range(40.0, 50.0), contiguousRequired = false))
    }

    @Test
    fun mathAndStringHelpers() {
        // 0.125 is exact in binary, and the tie is expected to give 0.12, not 0.13.
        assertEquals(0.12, with(MathEx) { 0.125.round(2) }, 1e-12)
        // ceiling rounds up at the second decimal even for a small remainder: 1.231 becomes 1.24.
        assertEquals(1.24, MathEx.ceiling(1.231, 2), 1e-12)
        // Four significant digits of 123.456 give 123.5.
        assertEquals(123.5, MathEx.roundWithPrecision(123.456, 4, eRoundMode.Nearest), 1e-12)
        // A null argument is written as nothing, not as "null".
        assertEquals("a -> ", formatMe("{0} -> {1}", "a", null))
        assertEquals("x=1", "x={0}".formatMe(1))
        // A whole double is written without ".0".
        assertEquals("3", formatDouble(3.0))
        assertEquals("3.5", formatDouble(3.5))
    }
}
