package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.domain.models.BasePlant
import com.mimerio.aristonnet.domain.models.eTouKind
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

@Serializable
open class WhePlant : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {

    var hasMultiPower: Boolean = false

    var productSerialNumber: String? = null

    // Realm stores the enum by its constant name
    private var mTouKind: String = ""

    var touKind: eTouKind
        get() = eTouKind.valueOf(mTouKind)
        set(value) {
            mTouKind = value.name
        }

    // Realm stores the enum by its constant name
    private var mCommunicationState: String = ""

    var communicationState: eGwCommunicationState
        get() = eGwCommunicationState.valueOf(mCommunicationState)
        set(value) {
            mCommunicationState = value.name
        }

    /**
     * Builds a new plant and copies each field. Location is cloned rather than shared. A field
     * added to this class but not copied here is lost in the copy.
     */
    override fun clone(): WhePlant {
        val plant = WhePlant()
        plant.gatewaySerial = gatewaySerial
        plant.gatewayId = gatewayId
        plant.isHpSystem = isHpSystem
        plant.lastUpdate = lastUpdate
        plant.location = location?.clone()
        plant.name = name
        plant.utcOffset = utcOffset
        plant.notifyOnCondensateTankFull = notifyOnCondensateTankFull
        plant.notifyOnErrors = notifyOnErrors
        plant.notifyOnReadyShowers = notifyOnReadyShowers
        plant.wheType = wheType
        plant.electricityCost = electricityCost
        plant.currency = currency
        plant.wheModelType = wheModelType
        plant.isOffline48h = isOffline48h
        plant.communicationState = communicationState
        plant.owner = owner
        plant.mqttApiVersion = mqttApiVersion
        plant.umsys = umsys
        plant.hemPeakMgmtAndSelfConsSupported = hemPeakMgmtAndSelfConsSupported
        plant.hemTouSupported = hemTouSupported
        plant.demandResponseType = demandResponseType
        plant.teleControlledByGuest = teleControlledByGuest
        plant.hasMultiPower = hasMultiPower
        plant.productSerialNumber = productSerialNumber
        // Copying through the enum property also throws if the source's touKind was never
        // assigned.
        plant.touKind = touKind
        return plant
    }

    // Falls back to the gateway serial when the plant has no usable name
    fun nameOrDefault(): String {
        // A blank name such as "  " also falls back. Returns "" when both are null.
        return if (!name.isNullOrBlank()) name ?: "" else gatewaySerial ?: ""
    }

    fun toBasePlant(): BasePlant {
        // Product type is always Whe for this class.
        return BasePlant(gatewayId, name, gatewaySerial, eProductType.Whe, umsys)
    }
}
