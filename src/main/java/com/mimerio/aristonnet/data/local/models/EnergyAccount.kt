/*
 * Holds one gateway's electric and gas totals for one period and usage as a Realm object. The
 * primary key is derived rather than set. Every setter of gatewayId, period or usage stores its
 * text and then rebuilds key through makeKey. The key therefore stays in step only while these
 * fields change through their properties. Enum values and the last update are kept as text and
 * converted on access.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class EnergyAccount : RealmObject, IEntityWithGatewayId {
    companion object {
        // One account per gateway, period and usage: "gatewayId|period|usage"
        fun makeKey(gatewayId: String?, period: eEnergyAccountPeriod, usage: eEnergyUsage): String {
            // The gateway id is trimmed and a null one becomes empty, so " GW1 " and "GW1" give
            // the same key.
            return "${(gatewayId ?: "").trim()}|$period|$usage"
        }
    }

    @PrimaryKey
    override var key: String = ""

    private fun updateKey() {
        key = makeKey(gatewayId, period, usage)
    }

    private var mGatewayId: String = ""

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    private var mPeriod: String = eEnergyAccountPeriod.LastMonth.name

    var period: eEnergyAccountPeriod
        get() = eEnergyAccountPeriod.valueOf(mPeriod)
        set(value) {
            mPeriod = value.name
            updateKey()
        }

    private var mUsage: String = eEnergyUsage.Invalid.name

    var usage: eEnergyUsage
        get() = eEnergyUsage.valueOf(mUsage)
        set(value) {
            mUsage = value.name
            updateKey()
        }

    var electric: Double = 0.0
    var gas: Double = 0.0

    private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
}
