/*
 * Holds one gateway's plant readings and hot-water settings as a Realm object keyed by gateway id.
 * Structured values are stored as JSON strings in internal backing fields, and public properties
 * decode them on every read and encode them on every write. The last update time is stored as its
 * string form in the same way. The init block gives each JSON field a serialized default, and
 * clone rebuilds a new instance field by field.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BsbPlantData : IEntityWithGatewayId, RealmObject, IClonable<BsbPlantData> {
    @PrimaryKey
    override var key: String = ""
        get() { return field }
        set(value) { field = value }

    /**
     * Aliases the primary key, so setting either gatewayId or key changes both.
     */
    override var gatewayId: String
        get() = key
        set(value) { key = value }

    /*–––––––––––––––––––––– DHW Properties ––––––––––––––––––––– */

    var dhwEnabled: Boolean = false

    internal var mDhwMode: String = ""
    /**
     * Uses a nullable serializer, so assigning null stores the JSON text null and reading it back
     * returns null.
     */
    var dhwMode: OptionVariable<eBsbDhwMode>?
        get() {  return Json.decodeFromString(OptionVariable.serializer(eBsbDhwMode.serializer()).nullable, this.mDhwMode) }
        set(value) { this.mDhwMode = Json.encodeToString(OptionVariable.serializer(eBsbDhwMode.serializer()).nullable, value) }

    var dhwStorageTemp: Double = 0.0
    var hasDhwStorageProbe: Boolean = false

    internal var mDhwComfortTemp: String = ""
    /**
     * Each read decodes a new object, so changing the returned value is not stored until it is
     * assigned back.
     */
    var dhwComfortTemp: NumericVariable
        get() {  return Json.decodeFromString(this.mDhwComfortTemp) }
        set(value) { this.mDhwComfortTemp = Json.encodeToString(value) }

    internal var mDhwReducedTemp : String = ""
    var dhwReducedTemp: NumericVariable
        get() { return Json.decodeFromString(this.mDhwReducedTemp) }
        set(value) { this.mDhwReducedTemp = Json.encodeToString(value) }

    /*–––––––––––––––––––––– HVAC –––––––––––––––––––––– */

    var outsideTemp: Double = 0.0
    var hasOutsideTempProbe: Boolean = false

    /*–––––––––––––––––––––– Shared –––––––––––––––––––––– */

    internal var mLastUpdate: String = DateHelper.utcNow.toString()
    /**
     * Parses the ISO text that LocalDateTime.toString writes, so mLastUpdate must keep that
     * format.
     */
    override var lastUpdate: LocalDateTime
        get() { return LocalDateTime.parse(this.mLastUpdate) }
        set(value) { this.mLastUpdate = value.toString() }

    var isDhwProgReadOnly: Boolean = false
    var outsideTempError: Boolean = false
    var dhwStorageTempError: Boolean = false

    // Runs after the backing strings are initialised so the serialized defaults are kept
    init {
        this.dhwMode = OptionVariable()
        this.dhwComfortTemp = NumericVariable()
        this.dhwReducedTemp = NumericVariable()
    }

    override fun clone(): BsbPlantData {
        val device = BsbPlantData()
        // Through the alias, this also copies the primary key.
        device.gatewayId = this.gatewayId
        device.dhwEnabled = this.dhwEnabled
        device.dhwStorageTemp = this.dhwStorageTemp
        device.hasDhwStorageProbe = this.hasDhwStorageProbe
        device.dhwComfortTemp = this.dhwComfortTemp.clone()
        device.dhwReducedTemp = this.dhwReducedTemp.clone()
        // The safe call keeps a null mode null in the copy instead of cloning it.
        device.dhwMode = this.dhwMode?.clone()
        device.outsideTemp = this.outsideTemp
        device.hasOutsideTempProbe = this.hasOutsideTempProbe
        device.lastUpdate = this.lastUpdate
        device.isDhwProgReadOnly = this.isDhwProgReadOnly
        device.outsideTempError = this.outsideTempError
        device.dhwStorageTempError = this.dhwStorageTempError
        return device
    }
}
