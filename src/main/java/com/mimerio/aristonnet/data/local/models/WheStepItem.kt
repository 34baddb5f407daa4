/*
 * Holds one locally stored point pairing a temperature (x) with a shower count (y) for a gateway
 * and step type. The setters for gatewayId, type and x rebuild the primary key through makeKey, so
 * the key follows those three values, while y and lastUpdate leave it unchanged.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheStepItem() : IEntityWithGatewayId, IWheStepItem, IWheTempVsShowersItem, RealmObject {
    companion object {
        // Builds the primary key as "gatewayId|type|temperature"
        fun makeKey(gatewayId: String?, type: eFuncStepType, temperature: Double): String {
            var result = ""
            // A null gatewayId leaves the prefix empty, so makeKey(null, t, 40.5) gives "|t|40.5",
            // while " gw1 " is trimmed to "gw1".
            gatewayId?.let { result = gatewayId.trim() }
            result += "|${type}"
            return result + "|${temperature}"
        }
    }

    /**
     * The enum is stored by name in mType, and valueOf throws if mType holds no matching constant.
     */
    override var type: eFuncStepType
        get() = eFuncStepType.valueOf(mType)
        set(value) { mType = value.name
            updateKey()
        }

    override var gatewayId: String
        get() = mGatewayId
        set(value) { mGatewayId = value
            updateKey()
        }

    override val temperature: Double
        get() = x

    /**
     * Truncates toward zero, so y = 3.9 gives 3 showers.
     */
    override val showers: Int
        get() = y.toInt()

    @PrimaryKey
    override var key: String = ""

    private fun updateKey() {
        key = makeKey(gatewayId, type, x)
    }

    private var mGatewayId: String = ""
    private var mType: String = "WheTemperatureVsShowers"

    /**
     * Kept as text; the getter parses it back, so only values written by toString parse cleanly.
     */
    private var mLastUpdate: String = DateHelper.getUtcNow().toString()
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(it) {mLastUpdate = it.toString()}


    private var mX: Double = 0.0
    override var x: Double
        get() = mX
        set(value) { mX = value
            updateKey()
        }

    override var y: Double = 0.0
}
