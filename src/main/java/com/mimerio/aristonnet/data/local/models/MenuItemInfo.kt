/*
 * Stores one menu item's settings for one gateway as a Realm object. Enums, the timestamp and the
 * options map are held in private string fields behind typed properties. The primary key is
 * rebuilt from the gateway id and menu item whenever either changes, and clone copies every field
 * into a new unmanaged instance.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class MenuItemInfo : RealmObject, IEntityWithGatewayId, IClonable<MenuItemInfo> {
    private var mGatewayId: String = ""
    private var mMenuItem: String = ""

    var nodeId: String = ""
    var text: String = ""
    var readOnly: Boolean = false
    var continuousRead: Boolean = false
    var isEnum: Boolean = false
    var value: Double = 0.0
    var minValue: Double = 0.0
    var maxValue: Double = 0.0
    var unitLabel: String = ""
    var decimals = 0
    private var mOptions: String? = null
    var step: Double = 0.0

    @PrimaryKey
    override var key: String = ""

    private var mMeasurementSystem: String = "Metric"
    var culture: String = "EN"
    private var mLastUpdate = DateHelper.getDefaultLocalDateTime().toString()

    /**
     * Reading this while mMenuItem is still empty makes valueOf throw, so menuItem must be set
     * before gatewayId, because the gatewayId setter calls updateKey and reads it.
     */
    var menuItem: eMenuItem
        get() = eMenuItem.valueOf(mMenuItem)
        set(value) {
            mMenuItem = value.name
            updateKey()
        }

    // Options are persisted as a JSON string
    var options: Map<Int, String>?
        get() = mOptions?.let {
            // The map is stored as a JSON object whose Int keys are written as strings, and a null
            // mOptions yields a null map.
            Json.decodeFromString(MapSerializer(Int.serializer(), String.serializer()).nullable, it)
        }
        set(value) {
            mOptions = value?.let { Json.encodeToString(MapSerializer(Int.serializer(), String.serializer()), it) }
        }

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    var measurementSystem: eMeasurementSystem
        get() = eMeasurementSystem.valueOf(mMeasurementSystem)
        set(value) {
            mMeasurementSystem = value.name
        }

    /**
     * The value is stored with toString and read back with LocalDateTime.parse, so mLastUpdate
     * must stay in that ISO text form.
     */
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    private fun updateKey() {
        key = makeKey(gatewayId, menuItem)
    }

    override fun clone(): MenuItemInfo {
        val menuItemInfo = MenuItemInfo()
        // menuItem is set before gatewayId so the key rebuild in the gatewayId setter can read it.
        menuItemInfo.menuItem = menuItem
        menuItemInfo.decimals = decimals
        menuItemInfo.measurementSystem = measurementSystem
        menuItemInfo.gatewayId = gatewayId
        // The recomputed key is overwritten with the source's key, so the clone always has the
        // same primary key, even when key was assigned directly.
        menuItemInfo.key = key
        menuItemInfo.isEnum = isEnum
        menuItemInfo.lastUpdate = lastUpdate
        menuItemInfo.maxValue = maxValue
        menuItemInfo.minValue = minValue
        menuItemInfo.options = options
        menuItemInfo.readOnly = readOnly
        menuItemInfo.step = step
        menuItemInfo.unitLabel = unitLabel
        menuItemInfo.value = value
        menuItemInfo.nodeId = nodeId
        menuItemInfo.text = text
        menuItemInfo.continuousRead = continuousRead
        menuItemInfo.culture = culture
        return menuItemInfo
    }

    companion object {
        fun makeKey(gatewayId: String?, menuItem: eMenuItem): String {
            // A null gatewayId gives the text "null" before the separator, and " gw1 " becomes
            // "gw1|" followed by the menu item's string form.
            return gatewayId?.trim() + "|" + menuItem
        }
    }
}
