package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.eCurrencyDto
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

@Serializable
open class WhePlant() : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {
    override fun toString(): String {
        return "WhePlant(key='$key', wheType=$wheType, name=$name, wheModelType: $wheModelType)"
    }

    /**
     * Builds a fresh instance and leaves the receiver unchanged. Only the gateway, identity,
     * location and MQTT fields come from the plant.
     */
    fun toWhePlant(plant: Plant): WhePlant = WhePlant().apply {
        gatewayId = plant.gatewayId
        gatewaySerial = plant.gatewaySerial
        name = plant.name
        owner = plant.owner
        location = plant.location
        lastUpdate = plant.lastUpdate
        // The WHE-specific settings below get fixed defaults, so any values already stored for
        // this plant are not carried over.
        notifyOnErrors = false
        notifyOnReadyShowers = false
        notifyOnCondensateTankFull = false
        utcOffset = plant.utcOffset
        mqttApiVersion = plant.mqttApiVersion
        teleControlledByGuest = plant.teleControlledByGuest
        hpSystem = false
        wheType = eWheType.SplitLongPipe
        wheModelType = eWheModel.SlpStandAlone
        currency = eCurrencyDto.Euro
        umsys = eMeasurementSystem.Metric
        offline48h = false
        demandResponseType = eDemandResponseKind.None
        // The multi-power flag is taken from this instance, not from the plant
        hasMultiPower = this@WhePlant.hasMultiPower
    }
}
