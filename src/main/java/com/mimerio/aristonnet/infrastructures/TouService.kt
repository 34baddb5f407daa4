/*
 * Converts time-of-use tariff seasons between SeasonTou objects and a Base64 string holding an
 * encoded SeasonArray. Encoding packs each season's start and end month and day into one integer
 * each. It turns week-day and weekend intervals into dayData holding minutes and a price in
 * thousandths, then serialises the array and Base64-encodes it. Decoding reverses these steps and
 * uses decodeSeasonStartEnd to split each packed date.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.time_of_use.SeasonArray
import com.mimerio.aristonnet.time_of_use.dayData
import com.mimerio.aristonnet.time_of_use.season
import io.ktor.util.encodeBase64
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import okio.Buffer

class TouService : ITouService {
    /**
     * Scratch state rewritten for every season during encoding; after a call it holds only the
     * last season's end values.
     */
    private var binaryDay: String = ""
    private var binaryMonth: String = ""
    private var startDate: Int = 0
    private var endDate: Int = 0

    override fun getBase64FromTouObject(seasonTou: List<SeasonTou>): String {

        val seasonArray = SeasonArray()
        var seasonList = mutableListOf<season>()

        seasonTou.forEach { tou ->
            binaryDay = tou.startDay!!.toString(2).padStart(8, '0')
            binaryMonth = tou.startMonth!!.toString(2).padStart(8, '0')
            // Month bits followed by day bits give month * 256 + day: March 15 is 00000011
            // 00001111, which is 783.
            startDate = getDecimalDate(binaryMonth + binaryDay)

            binaryDay = tou.endDay!!.toString(2).padStart(8, '0')
            binaryMonth = tou.endMonth!!.toString(2).padStart(8, '0')
            endDate = getDecimalDate(binaryMonth + binaryDay)

            val season = season(0, 0, 0)
            season.id = tou.seasonId
            season.startSeason = startDate
            season.endSeason = endDate

            val weekDayList: MutableList<dayData> = mutableListOf()
            tou.weekDays.forEach { data ->
                val weekDay = dayData(0, 0, 0)
                weekDay.start = data.startTotalMinutes.toInt()
                weekDay.end = data.endTotalMinutes.toInt()

                // The tariff is scaled to thousandths, and any smaller fraction is cut off: 0.1255
                // becomes 125. Decoding divides by 1000 again.
                weekDay.price = data.tariff.toBigDecimal().movePointRight(3).toInt()
                weekDayList.add(weekDay)
            }
            season.weekday = weekDayList

            val weekEndList: MutableList<dayData> = mutableListOf()
            tou.weekEnds.forEach { data ->
                val weekend = dayData(0, 0, 0)
                weekend.start = data.startTotalMinutes.toInt()
                weekend.end = data.endTotalMinutes.toInt()

                weekend.price = data.tariff.toBigDecimal().movePointRight(3).toInt()
                weekEndList.add(weekend)
            }
            season.weekend = weekEndList

            seasonList.add(season)
        }
        seasonArray.data_ = seasonList
        return convertTouInBase64(seasonArray)
    }

    private fun convertTouInBase64(seasonArray: SeasonArray): String {
        // The whole array's serialised bytes become one Base64 string.
        return seasonArray.encode().encodeBase64()
    }

    private fun getDecimalDate(binaryDate: String): Int {
        return binaryDate.toInt(2)
    }


    // -----------------------------------------------------------------------------------------------------------------
    @OptIn(ExperimentalEncodingApi::class)
    override fun getTouObjectFromBase64(base64: String): List<SeasonTou> {
        val encoded = base64.encodeToByteArray()

        // Decodifica base64
        val declaredBytes: ByteArray = Base64.decode(encoded)
        // Decoded bytes go into an okio Buffer so the SeasonArray adapter can read them; malformed
        // Base64 makes Base64.decode throw.
        val buffer = Buffer().write(declaredBytes)
        val seasonArray = SeasonArray.ADAPTER.decode(buffer)
        val seasonTouList = mutableListOf<SeasonTou>()

        // A null season list gives an empty result.
        seasonArray.data_?.forEach { seasonApp ->


            val seasonTou = SeasonTou()
            seasonTou.seasonId = seasonApp.id
            // StartDate
            var seasonData = decodeSeasonStartEnd(seasonApp.startSeason)
            var startDay = seasonData["day"]
            var startMonth = seasonData["month"]

            seasonTou.startDay = startDay
            seasonTou.startMonth = startMonth

            // EndDate
            seasonData = decodeSeasonStartEnd(seasonApp.endSeason)
            var endDay = seasonData["day"]
            var endMonth = seasonData["month"]

            seasonTou.endDay = endDay
            seasonTou.endMonth = endMonth

            // Week Days
            val weekDaysList: MutableList<WeekDayTou> = mutableListOf()

            seasonApp.weekday?.forEach { dayData ->
                val weekDayTou = WeekDayTou()

                // Stored minutes are turned into TimeSpan ticks for the setters.
                weekDayTou.setStartTime(TimeSpan.fromMinutes(dayData.start).ticks)
                weekDayTou.setEndTime(TimeSpan.fromMinutes(dayData.end).ticks)
                // Price in thousandths becomes a decimal tariff again: 125 gives 0.125.
                weekDayTou.tariff = (dayData.price / 1000.0)
                // This flag is the only mark of which list an interval came from; weekend entries
                // below set it to true.
                weekDayTou.weekEndTimeInterval = false

                weekDaysList.add(weekDayTou)
            }

            // Week Ends
            val weekEndList: MutableList<WeekDayTou> = mutableListOf()

            seasonApp.weekend?.forEach { weekendData ->
                val weekDayTou = WeekDayTou()
                weekDayTou.setStartTime(TimeSpan.fromMinutes(weekendData.start).ticks)
                weekDayTou.setEndTime(TimeSpan.fromMinutes(weekendData.end).ticks)
                weekDayTou.tariff = (weekendData.price / 1000.0)
                weekDayTou.weekEndTimeInterval = true

                weekEndList.add(weekDayTou)
            }

            // Copies of the built lists are assigned to the season.
            seasonTou.weekDays = weekDaysList.toMutableList()
            seasonTou.weekEnds = weekEndList.toMutableList()

            seasonTouList.add(seasonTou)
        }

        return seasonTouList
    }

    override fun decodeSeasonStartEnd(info: Int): Map<String, Int> {
        val binaryStr = info.toString(2)
        // Needs info of at least 256, meaning a month of 1 or more. Below 128, substring gets a
        // negative index and throws; from 128 to 255, the empty leading part makes toInt(2) throw.
        val binaryMonth = binaryStr.substring(binaryStr.length - 8)
        val binaryDay = binaryStr.substring(0, binaryStr.length - 8)
        // The low eight bits, held in binaryMonth, are the day, and the leading bits are the
        // month: 783 is 1100001111, giving day 15 and month 3.
        val day: Int = binaryMonth.toInt(2)
        val month: Int = binaryDay.toInt(2)

        return mapOf("day" to day, "month" to month)
    }
}
