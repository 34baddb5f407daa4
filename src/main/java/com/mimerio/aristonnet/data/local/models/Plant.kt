/*
 * Holds one heating plant (gateway) as a Realm object, keyed by its gateway id. Enums and dates
 * are stored as plain strings in internal fields, and public typed properties convert them on
 * every read and write. The location reports the plant's local time by shifting UTC by a stored
 * minute offset. clone() builds an unmanaged field-by-field copy, and toBasePlant() projects a few
 * fields into the domain model.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto
import com.mimerio.aristonnet.data.remote.dto.eWeatherProviderDto
import com.mimerio.aristonnet.domain.models.BasePlant
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
class Plant : IEntityWithGatewayId, RealmObject, IClonable<Plant> {
    /**
     * Alias for the primary key: reading or writing gatewayId reads or writes key, so the two can
     * never differ.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    @PrimaryKey
    override var key: String = ""
    var name: String? = null
    var gatewaySerial: String? = null
    var gatewayFwVersion: String? = null

    /**
     * Stored in LocalDateTime.toString() form and parsed again on each read of lastUpdate. Unlike
     * customLogExpiresOn, a parse failure here reaches the caller.
     */
    internal var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
    var location: Location? = null

    /**
     * Holds an enum constant name, so this default and every stored value must match an
     * eGwSystemTypeDto constant, or valueOf throws when systemType is read.
     */
    internal var eSystemType: String = "Galileo1"
    var systemType: eGwSystemTypeDto
        get() = eGwSystemTypeDto.valueOf(eSystemType)
        set(value) {
            eSystemType = value.name
        }

    /**
     * Both Galileo1 and Galileo2 count as Galileo.
     */
    val isGalileo: Boolean
        get() = systemType == eGwSystemTypeDto.Galileo1 || systemType == eGwSystemTypeDto.Galileo2

    val isGalevo: Boolean
        get() = systemType == eGwSystemTypeDto.Galevo

    val isGalevoOrGalileo: Boolean
        get() = isGalevo || isGalileo

    val isBsb: Boolean
        get() = systemType == eGwSystemTypeDto.Bsb

    /**
     * Adds utcOffset minutes to the current UTC time. For example, with UTC 10:00 and utcOffset
     * 120 the result is 12:00.
     */
    fun localTime(): LocalDateTime {
        val utcNow = DateHelper.utcNow
        return DateHelper.add(utcNow, TimeSpan.fromMinutes(utcOffset))
    }

    fun localTime(utcTime: LocalDateTime): LocalDateTime {
        return DateHelper.add(utcTime, TimeSpan.fromMinutes(utcOffset))
    }

    /**
     * Offset in minutes from UTC that both localTime overloads use.
     */
    var utcOffset: Int = 0

    internal var eLinkType: String = "WiFi"
    var linkType: eGwLinkTypeDto
        get() = eGwLinkTypeDto.valueOf(eLinkType)
        set(value) {
            eLinkType = value.name
        }

    fun nameOrDefault(): String {
        // A blank name counts as missing, so name "  " with serial "ABC" gives "ABC". A blank
        // serial is not skipped in the same way.
        return (name?.ifBlank { null } ?: gatewaySerial ?: "")
    }

    internal var eLastUsedTimeProg: String = "Ch"
    var lastUsedTimeProg: eTimeProgKind
        get() = eTimeProgKind.valueOf(eLastUsedTimeProg)
        set(value) {
            eLastUsedTimeProg = value.name
        }

    internal var eWeatherProvider: String = "None"
    var weatherProvider: eWeatherProviderDto
        get() = eWeatherProviderDto.valueOf(eWeatherProvider)
        set(value) {
            eWeatherProvider = value.name
        }

    var teleControlledByGuest = false

    internal var mMeasurementSystem: String = "Metric"
    var measurementSystem: eMeasurementSystem
        get() = eMeasurementSystem.valueOf(mMeasurementSystem)
        set(value) {
            mMeasurementSystem = value.name
        }

    var mqttApiVersion = 0

    var owner: String? = null

    internal var mCustomLogExpiresOn: String? = null
    /**
     * A malformed stored string reads as null instead of throwing, so a bad value looks the same
     * as no expiry.
     */
    var customLogExpiresOn: LocalDateTime?
        get() = try {
            mCustomLogExpiresOn?.let { LocalDateTime.parse(it) }
        } catch (e: Exception) {
            null
        }
        set(value) {
            mCustomLogExpiresOn = value?.toString()
        }

    override fun clone(): Plant {
        // Every field goes through its typed property. The gatewayId assignment sets key, and the
        // enums and dates are formatted again from their parsed values.
        val copy = Plant()
        copy.gatewaySerial = gatewaySerial
        copy.gatewayId = gatewayId
        copy.gatewayFwVersion = gatewayFwVersion
        copy.lastUpdate = lastUpdate
        copy.lastUsedTimeProg = lastUsedTimeProg
        copy.linkType = linkType
        // Location is cloned rather than shared, so the copy does not point at the original's
        // nested object.
        copy.location = location?.clone()
        copy.name = name
        copy.systemType = systemType
        copy.utcOffset = utcOffset
        copy.weatherProvider = weatherProvider
        copy.teleControlledByGuest = teleControlledByGuest
        copy.measurementSystem = measurementSystem
        copy.mqttApiVersion = mqttApiVersion
        copy.owner = owner
        copy.customLogExpiresOn = customLogExpiresOn
        return copy
    }

    fun toBasePlant(): BasePlant {
        return BasePlant().also{
            it.gatewayId = gatewayId
            it.gatewaySerial = gatewaySerial ?: ""
            // The product type is always fixed to Hea. Null serial and name become empty strings.
            it.productType = eProductType.Hea
            it.name = name ?: ""
            it.measurementSystem = measurementSystem
        }
    }

    companion object {
        const val OWNED_BY_NOBODY = "__NOBODY__"
    }
}
