/*
 * A Realm-persisted snapshot of one plant's state, keyed by its gateway. Structured values such as
 * option and numeric variables are kept as JSON strings in internal backing fields. Enums and
 * date-times are kept as their names or text. The public typed properties decode those strings on
 * every read and re-encode them on every write, so the stored columns stay plain strings. `clone`
 * builds a separate `PlantData` by copying each value through those typed properties.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json

class PlantData : RealmObject, IEntityWithGatewayId, IClonable<PlantData> {
    @PrimaryKey
    override var key: String = ""

    /**
     * An alias for the primary key: reading it returns `key`, and assigning it overwrites `key`.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    // Complex values are persisted as JSON strings
    internal var mPlantMode: String = ""


    /**
     * Each read decodes a fresh object from `mPlantMode`, so changing the returned value alters
     * nothing stored; assign the changed object back to persist it.
     */
    var plantMode: OptionVariable<ePlantMode>
        get() {
            return Json.decodeFromString(OptionVariable.serializer(ePlantMode.serializer()), mPlantMode)
        }
        set(value) {
            mPlantMode = Json.encodeToString(OptionVariable.serializer(ePlantMode.serializer()), value)
        }

    internal var mDhwMode: String = ""

    var dhwMode: OptionVariable<eDhwMode>
        get() {
            return Json.decodeFromString(OptionVariable.serializer(eDhwMode.serializer()), mDhwMode)
        }
        set(value) {
            mDhwMode = Json.encodeToString(OptionVariable.serializer(eDhwMode.serializer()), value)
        }


    var automaticThermoregulation: Boolean = false

    internal var mDhwComfortTemp: String = ""

    var dhwComfortTemp: NumericVariable
        get() {
            return Json.decodeFromString(NumericVariable.serializer(), mDhwComfortTemp)
        }
        set(value) {
            mDhwComfortTemp = Json.encodeToString(NumericVariable.serializer(), value)
        }

    internal var mDhwTimeProgComfortTemp: String = ""

    var dhwTimeProgComfortTemp: NumericVariable
        get() {
            return Json.decodeFromString(NumericVariable.serializer(), mDhwTimeProgComfortTemp)
        }
        set(value) {
            mDhwTimeProgComfortTemp = Json.encodeToString(NumericVariable.serializer(), value)
        }

    internal var mDhwTimeProgEconomyTemp: String = ""

    var dhwTimeProgEconomyTemp: NumericVariable
        get() {
            return Json.decodeFromString(NumericVariable.serializer(), mDhwTimeProgEconomyTemp)
        }
        set(value) {
            mDhwTimeProgEconomyTemp = Json.encodeToString(NumericVariable.serializer(), value)
        }


    var dhwStorageTemperature: Double? = null
    internal var mHolidayUntil: String? = null
    var outsideTemp: Double? = null

    internal var mWeather: String = "Unavailable"
    /**
     * A stored name that matches no `eWeather` constant reads back as `Unavailable`, which is also
     * the initial value.
     */
    var weather: eWeather
        get() {
            try {
                return eWeather.valueOf(mWeather)
            } catch (e: IllegalArgumentException) {
                return eWeather.Unavailable
            }
        }
        set(value) {
            mWeather = value.name
        }
    internal var mMeasurementSystem: String = "Metric"
    /**
     * Unlike `weather`, there is no fallback here: a stored name that matches no constant makes
     * `valueOf` throw `IllegalArgumentException`.
     */
    var measurementSystem: eMeasurementSystem
        get() {
            return eMeasurementSystem.valueOf(mMeasurementSystem)
        }
        set(value) {
            mMeasurementSystem = value.name
        }

    /**
     * The setter stores the `toString()` text of the value, which `LocalDateTime.parse` reads
     * back; any parse failure is swallowed and reads as `null`, the same as no holiday.
     */
    var holidayUntil: LocalDateTime?
        get() {
            try {
                return mHolidayUntil?.let { LocalDateTime.parse(it) }
            } catch (_: Exception) {
            }

            return null
        }
        set(value) {
            mHolidayUntil = value?.toString()
        }

    /**
     * Derived on each read, so stored text that fails to parse counts as holiday disabled.
     */
    val holidayEnabled: Boolean
        get() {
            return holidayUntil != null
        }

    /**
     * Starts as the text of `DateHelper.defaultLocalDateTime`; the getter parses it without a
     * catch.
     */
    internal var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() {
            return LocalDateTime.parse(mLastUpdate)
        }
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * Returns a new object not tied to any Realm instance. Assigning `gatewayId` also sets the
     * copy's `key`.
     */
    override fun clone(): PlantData {
        val res = PlantData()

        res.gatewayId = gatewayId
        res.plantMode = plantMode.clone()
        res.automaticThermoregulation = automaticThermoregulation
        res.dhwComfortTemp = dhwComfortTemp.clone()
        res.dhwTimeProgComfortTemp = dhwTimeProgComfortTemp.clone()
        res.dhwTimeProgEconomyTemp = dhwTimeProgEconomyTemp.clone()
        res.dhwStorageTemperature = dhwStorageTemperature
        res.dhwMode = dhwMode.clone()
        res.outsideTemp = outsideTemp
        // Copies the parsed value, so unparseable text in `mHolidayUntil` becomes `null` in the
        // clone.
        res.holidayUntil = holidayUntil

        res.lastUpdate = lastUpdate
        res.weather = weather
        res.measurementSystem = measurementSystem

        return res
    }
}
