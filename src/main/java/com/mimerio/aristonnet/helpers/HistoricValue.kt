/*
 * Pairs a timestamp with a nullable value; the no-argument constructor leaves the timestamp at
 * DateHelper.defaultLocalDateTime and the value null, while the secondary constructor sets both.
 * Equality and hashing are built from those same two fields.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.helpers.interfaces.IHistoricValue
import com.mimerio.aristonnet.helpers.interfaces.IHistoricValueOfT

import kotlinx.datetime.LocalDateTime

class HistoricValue<T>() : IHistoricValueOfT<T>, IHistoricValue {

    private var mTimestamp: LocalDateTime = DateHelper.defaultLocalDateTime
    private var mValue: T? = null

    /**
     * Initializes a new instance of the HistoricValue<T> class, the Undefined date.
     */
    init {
        // Do nothing.
    }

    /**
     * Initializes a new instance of the HistoricValue<T> class.
     */
    constructor(timestamp: LocalDateTime, value: T?) : this() {
        mValue = value
        mTimestamp = timestamp
    }

    override val valueOfT: T?
        get() = mValue

    override val timestamp: LocalDateTime
        get() = mTimestamp

    override val value: Any
        get() = mValue as Any

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Any IHistoricValueOfT implementation can compare equal, not only HistoricValue, as long
        // as its timestamp and value match.
        val otherValue = (other as? IHistoricValueOfT<*>) ?: return false

        return (timestamp == otherValue.timestamp && mValue == otherValue.valueOfT)
    }

    /**
     * A null value adds 0, so two instances with equal timestamps and null values hash alike.
     */
    override fun hashCode(): Int = ((mTimestamp.hashCode() xor 0x1a5d)
	 * 397 xor (mValue?.hashCode()?:0))

    override fun toString(): String {
        return mTimestamp.toString() + "; " + mValue
    }
}
