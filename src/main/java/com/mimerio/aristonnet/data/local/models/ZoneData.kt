/*
 * Stores one heating zone of a gateway as a Realm object whose primary key is built from the
 * gateway id and zone number. Setting either of those two values recomputes the key through
 * updateKey, so the key stays in step with them. Structured values such as the mode and
 * temperatures live as JSON text in backing strings, and they are decoded or encoded on every
 * access. The init block seeds those strings so the getters of a new instance have valid JSON to
 * decode, and clone copies each value into a fresh instance.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ZoneData : RealmObject, IEntityWithGatewayId, IClonable<ZoneData> {
    companion object {
        fun makeKey(gatewayId: String, zoneNumber: Int) : String {
            // For example, gateway " GW1 " and zone 2 give "GW1|2", because trimming stops
            // surrounding spaces from producing a different key.
            return "${gatewayId.trim()}|${zoneNumber}"
        }
    }

    internal var mGatewayId : String = ""
    override var gatewayId : String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    internal var mZoneNumber : Int = 0
    var zoneNumber : Int
        get() = mZoneNumber
        set(value) {
            mZoneNumber = value
            updateKey()
        }

    // Complex values are persisted as JSON text
    internal var mMode : String = ""
    /**
     * A null mode is stored as the JSON literal null and decodes back to null. Each get builds a
     * new object, so changing a field of the returned value does not change what is stored until
     * it is assigned back.
     */
    var mode : OptionVariable<eZoneMode>?
        get() = Json.decodeFromString(OptionVariable.serializer(eZoneMode.serializer()).nullable, mMode)
        set(value) {mMode = Json.encodeToString(OptionVariable.serializer(eZoneMode.serializer()).nullable, value)}

    internal var mVirtComfortTemp : String = ""
    var virtComfortTemp : NumericVariable
        get() = Json.decodeFromString(NumericVariable.serializer(), mVirtComfortTemp)
        set(value) {mVirtComfortTemp = Json.encodeToString(NumericVariable.serializer(), value)}

    internal var mEconomyTemp : String = ""
    var economyTemp : NumericVariable
        get() = Json.decodeFromString(NumericVariable.serializer(), mEconomyTemp)
        set(value) {mEconomyTemp = Json.encodeToString(NumericVariable.serializer(), value)}

    internal var mComfortTemp : String = ""
    var comfortTemp : NumericVariable
        get() = Json.decodeFromString(NumericVariable.serializer(), mComfortTemp)
        set(value) {mComfortTemp = Json.encodeToString(NumericVariable.serializer(), value)}

    var deroga : Deroga? = null

    internal var mFireplaceUntil : String? = null
    var fireplaceUntil : LocalDateTime?
        get() {
            // Stored text that cannot be parsed yields null instead of throwing.
            return try {mFireplaceUntil?.let { return LocalDateTime.parse(it)}} catch (e: Exception) { return null }
        }
        set(value) {mFireplaceUntil = value?.toString()}

    var desiredRoomTemp: Double = 0.0

    var roomTemp: Double = 0.0

    @PrimaryKey
    override var key: String = ""

    var pilotOn : Boolean = false

    val pilotActive : Boolean
        get() {
            // A null mode or any mode other than TimeProg gives false, even when pilotOn is true.
            return pilotOn && mode?.value == eZoneMode.TimeProg
        }

    private var mMeasurementSystem : String = "Metric"
    var measurementSystem : eMeasurementSystem
        get() = eMeasurementSystem.valueOf(mMeasurementSystem)
        set(value) { mMeasurementSystem = value.name}

    var heatRequest : Boolean = false

    /**
     * A new instance starts with the current UTC time from DateHelper.
     */
    private var mLastUpdate : String = DateHelper.utcNow.toString()
    override var lastUpdate : LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {mLastUpdate = value.toString()}

    /**
     * This block runs after the property initializers above it, so each setter overwrites an empty
     * backing string with encoded default JSON.
     */
    init {
        mode = OptionVariable()
        virtComfortTemp = NumericVariable()
        comfortTemp = NumericVariable()
        economyTemp = NumericVariable()
        deroga = Deroga()
    }

    private fun updateKey()
    {
        key = makeKey(gatewayId, zoneNumber)
    }

    override fun clone(): ZoneData {
        return ZoneData().also {
            it.gatewayId = gatewayId
            it.zoneNumber = zoneNumber
            // NumericVariable and the other nested values are cloned, so the copy shares no nested
            // objects with the source.
            it.virtComfortTemp = virtComfortTemp.clone()
            it.comfortTemp = comfortTemp.clone()
            it.economyTemp = economyTemp.clone()
            it.deroga = deroga?.clone()
            it.fireplaceUntil = fireplaceUntil
            it.desiredRoomTemp = desiredRoomTemp
            it.roomTemp = roomTemp
            // The setters above have already built the key, and copying it again keeps any key
            // that was assigned directly on the source.
            it.key = key
            it.mode = mode?.clone()
            it.pilotOn = pilotOn
            it.lastUpdate =lastUpdate
            it.measurementSystem = measurementSystem
            it.heatRequest = heatRequest
        }
    }

}
