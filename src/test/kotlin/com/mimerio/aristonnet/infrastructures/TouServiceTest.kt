package com.mimerio.aristonnet.infrastructures

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TouServiceTest {
    private fun interval(start: String, end: String, tariff: Double) = WeekDayTou().apply {
        setStartTime(timeString = start)
        setEndTime(timeString = end)
        this.tariff = tariff
    }

    @Test
    fun seasonsSurviveTheBase64ProtobufRoundTrip() {
        val season = SeasonTou(2, "Summer").apply {
            startDay = 15; startMonth = 3; endDay = 30; endMonth = 9
            weekDays.add(interval("07:30", "12:00", 0.1234))
            weekEnds.add(interval("00:00", "23:59", 0.05))
        }
        val service = TouService()
        val base64 = service.getBase64FromTouObject(listOf(season))
        val decoded = service.getTouObjectFromBase64(base64)

        assertEquals(1, decoded.size)
        val s = decoded[0]
        assertEquals(2, s.seasonId)
        assertEquals(listOf(15, 3, 30, 9), listOf(s.startDay, s.startMonth, s.endDay, s.endMonth))
        assertEquals(450.0, s.weekDays[0].startTotalMinutes, 0.0)
        assertEquals(720.0, s.weekDays[0].endTotalMinutes, 0.0)
        // Prices travel as whole thousandths, so the fourth decimal is dropped.
        assertEquals(0.123, s.weekDays[0].tariff, 1e-12)
        assertFalse(s.weekDays[0].isWeekEndTimeInterval)
        assertTrue(s.weekEnds[0].weekEndTimeInterval)
        assertEquals(1439.0, s.weekEnds[0].endTotalMinutes, 0.0)
    }

    @Test
    fun packedDatesHoldMonthAboveDay() {
        // 783 = 3 * 256 + 15
        assertEquals(mapOf("day" to 15, "month" to 3), TouService().decodeSeasonStartEnd(783))
    }
}
