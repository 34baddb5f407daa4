/*
 * Deserializes a cloud message about a deroga on a gateway's zone. The timestamp, measurement
 * system and expiry are kept as private strings. Typed properties parse these strings on each read
 * and write text back on each set.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class GeofenceDerogaNotification : CloudMessage() {
    @SerialName("timestamp")
    private var mUtcTimestamp: String = ""

    @SerialName("gw")
    val gatewayId: String = ""

    var zone: Int = 0
        private set

    @SerialName("derogaTemp")
    var derogaTemperature: Double = 0.0
        private set

    @SerialName("presentationDerogaTemp")
    var presentationDerogaTemperature: Double = 0.0
        private set

    /**
     * The mMeasurementSystem getter compares this string with each constant's EnumWithValue.value.
     * Because it uses first, it throws NoSuchElementException if no constant matches.
     */
    private var measurementSystem: String = "Metric"

    /**
     * The default comes from DateHelper's LocalDateTime.toString, so LocalDateTime.parse in
     * mDerogaExpiresOn still succeeds when the message leaves this field out.
     */
    private var derogaExpiresOn: String = DateHelper.getDefaultLocalDateTime().toString()

    var isDerogaComfort: Boolean = false
        private set

    var smartSchedulingEnabled: Boolean = false
        private set

    var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) {
            mUtcTimestamp = value.toString()
        }

    var mMeasurementSystem: eMeasurementSystemDto
        get() = eMeasurementSystemDto.values().first { (it as EnumWithValue).value == measurementSystem }
        set(value) {
            measurementSystem = value.name
        }

    var mDerogaExpiresOn: LocalDateTime
        get() = LocalDateTime.parse(derogaExpiresOn)
        set(value) {
            derogaExpiresOn = value.toString()
        }
}
