package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.remote.KtorApi
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.toHexString

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base class for proxies
 */
abstract class ProxyBase : KtorApi(), KoinComponent {
    /** Reference to an instance of IHttpUtils */
    val httpUtils: IHttpUtils by inject()

    /**
     * Both values are shared by every proxy, so setting usMeasurementSystem affects all instances.
     * The reference is 1970-01-01T00:00, so toInt32EncodedDateTime gives 86400 for
     * 1970-01-02T00:00, with the seconds narrowed by toInt().
     */
    companion object {
        /** TRUE to use US-Imperial measurement system, FALSE for SI Measurement */
        var usMeasurementSystem = false

        /** Value used as a reference for time calculation. */
        private val msTimeReference = LocalDateTime(1970, 1, 1, 0, 0)
    }

    /**
     * Encodes the given string value in hex format.
     *
     * @param value The string value to be encoded.
     * @return The string value encoded in hex format.
     */
    @Suppress("unused")
    fun toHexEncodedString(value: String): String  = value.encodeToByteArray().toHexString(false)

    /**
     * Converts the given LocalDateTime value to a 32-bit integer representing the number of seconds
     * since the reference time.
     *
     * @param value The LocalDateTime value to be converted.
     * @return The interval in seconds between the given timestamp and the reference time.
     */
    @Suppress("unused")
    fun toInt32EncodedDateTime(value: LocalDateTime): Int = DateHelper.subtract(value, msTimeReference).totalSeconds.toInt()

    /** Builds a query string using the query string builder with the provided http utils. */
    @Suppress("unused")
    fun queryStringBuilder() = QueryStringBuilderEx(httpUtils)
}
