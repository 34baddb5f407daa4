/*
 * Keeps one value of type T that reads as null once the current UTC time passes a stored deadline.
 * Each write stores the value and resets that deadline. Expiry only hides the value and does not
 * clear it.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.datetime.LocalDateTime

class Expirable<T>(
    expiresAfter: TimeSpan
) {
    private var mValue: T? = null
    private var mExpiresAfter: TimeSpan = expiresAfter
    /**
     * Holds the expiry deadline, not the time of the last write.
     */
    private var mUpdatedOn: LocalDateTime = DateHelper.getDefaultLocalDateTime()

    /**
     * True only when now is strictly after the deadline, so a read at exactly the deadline still
     * returns the value.
     */
    private val isExpired: Boolean
        get() =
            DateHelper.utcNow.compareTo(mUpdatedOn) > 0

    // Setting a value moves the expiry time to now plus expiresAfter.
    var value: T?
        get() = if (isExpired) null else mValue
        set(value) {
            mUpdatedOn = DateHelper.add(DateHelper.utcNow,  mExpiresAfter)
            mValue = value
        }

}
