/*
 * Stores one gateway's consumption settings as a Realm object, keyed by the gateway id, so each
 * gateway has a single record. The enum choices and the last update time live as text in private
 * fields. The typed public properties have no backing field of their own and convert to and from
 * that text on each get and set. The gas and electricity costs stay null until set.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class ConsumptionSettings : RealmObject, IEntityWithGatewayId {
    @PrimaryKey
    override var key: String = ""

    // Alias of the primary key: one settings record per gateway
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    private var mCurrency: String = eCurrency.Euro.name

    /**
     * valueOf throws IllegalArgumentException if the stored text matches no eCurrency entry name.
     */
    var currency: eCurrency
        get() = eCurrency.valueOf(mCurrency)
        set(value) {
            mCurrency = value.name
        }

    private var mGasType: String = eGasType.NaturalGas.name

    var gasType: eGasType
        get() = eGasType.valueOf(mGasType)
        set(value) {
            mGasType = value.name
        }

    private var mGasEnergyUnit: String = eGasEnergyUnit.Smc.name

    var gasEnergyUnit: eGasEnergyUnit
        get() = eGasEnergyUnit.valueOf(mGasEnergyUnit)
        set(value) {
            mGasEnergyUnit = value.name
        }

    var gasCost: Double? = null
    var electricityCost: Double? = null

    /**
     * The text is in LocalDateTime.toString form, which parse on read expects, so write it only
     * through lastUpdate.
     */
    private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
}
