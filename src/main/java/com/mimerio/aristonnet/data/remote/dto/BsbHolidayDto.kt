/*
 * Holds one holiday period whose start and end are stored as text under "from" and "to", with an
 * out-of-service flag under "osv". The LocalDateTime properties turn that text into dates by
 * parsing it on every read and by writing toString on every set. The nested Builder gathers begin,
 * end, index and the flag through chained calls, and getHoliday writes them into one kept model
 * that it returns. Call clear between builds, because getHoliday hands back the same instance each
 * time.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BsbHolidayDto : IClonable<BsbHolidayDto> {

    var index: Int = -1

    @SerialName("from")
    private var mFrom: String = ""

    @SerialName("to")
    private var mTo: String = ""

    @SerialName("osv")
    var isOutOfService: Boolean = false
    /**
     * This property has no backing field, so the serializer skips it, and every read parses mFrom
     * again.
     */
    var from: LocalDateTime
        get() {
            return LocalDateTime.parse(mFrom)
        }
        set(value) {
            mFrom = value.toString()
        }
    var to: LocalDateTime
        get() {
            return LocalDateTime.parse(mTo)
        }
        set(value) {
            mTo = value.toString()
        }

    /**
     * The copy goes through from and to, so each date is parsed and written back as text instead
     * of copying the strings directly.
     */
    override fun clone(): BsbHolidayDto {
        val model = BsbHolidayDto()
        model.isOutOfService = isOutOfService
        model.from = from
        model.to = to
        model.index = index
        return model
    }

    class Builder(now: LocalDateTime) {

        //region Fields
        private var mBegin: LocalDateTime? = null
        private var mEnd: LocalDateTime? = null
        private var mOutOfService: Boolean = false

        private var mIndex: Int = 0
        private var mNow: LocalDateTime = DateHelper.getDefaultLocalDateTime()

        /**
         * This model is reused, so changing a returned holiday also changes what later getHoliday
         * calls return until clear runs.
         */
        private var mModel: BsbHolidayDto = BsbHolidayDto()
        //endregion

        //region Properties
        fun isOutOfService(): Boolean {
            return mOutOfService
        }

        //endregion
        //region Constructor
        init {
            mNow = now
            // clear sets mIndex to -1, which overrides the 0 it was given when declared.
            clear()
        }
        //endregion

        //region Public methods
        fun getHoliday(): BsbHolidayDto {
            mModel.index = mIndex
            mModel.isOutOfService = mOutOfService
            if (mBegin != null && mEnd != null) {
                // A begin later than the end marks a period that crosses a year boundary, for
                // example begin 20 Dec and end 6 Jan in the same year, so the end is passed to
                // DateHelper.addYears with 1.
                if (mBegin!! > mEnd!!) {
                    mEnd = DateHelper.addYears(mEnd!!, 1)
                    // NOTA: se l'intervallo non include la data corrente,
                    // provo a far partire l'intervallo dall'anno precedente...
                    if (!Range(mBegin!!, mEnd!!).contains(mNow)) {
                        val localBegin = DateHelper.addYears(mBegin!!, -1)
                        val localEnd = DateHelper.addYears(mEnd!!, -1)
                        // The earlier pair is used only if it contains mNow; otherwise the end
                        // that was moved forward stays.
                        if (Range(localBegin, localEnd).contains(mNow)) {
                            mBegin = localBegin
                            mEnd = localEnd
                        }
                    }
                }

                val range = Range(mBegin!!, mEnd!!)
                mModel.from = range.lowerBound
                mModel.to = range.upperBound
            } else {
                // When either bound is missing, both dates get the same fixed value, which gives a
                // period of zero length.
                mModel.from = LocalDateTime(2010, 1, 1, 0, 0, 0)
                mModel.to = LocalDateTime(2010, 1, 1, 0, 0, 0)
            }
            return mModel
        }

        fun clear() {
            mBegin = null
            mEnd = null
            mOutOfService = false
            mIndex = -1
            mModel = BsbHolidayDto()
        }

        /**
         * This uses the same test that decides which branch getHoliday takes.
         */
        fun isDefined(): Boolean {
            return mBegin != null && mEnd != null
        }

        fun outOfService(): Builder {
            mOutOfService = true
            return this
        }

        //endregion
        //region Fluent methods
        fun withBegin(value: LocalDateTime): Builder {
            mBegin = value
            return this
        }

        fun withEnd(value: LocalDateTime): Builder {
            mEnd = value
            return this
        }

        fun withIndex(value: Int): Builder {
            mIndex = value
            return this
        }
        //endregion
    }

    companion object {}
}
