package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.eCurrencyDto
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

@Serializable
open class WhePlant() : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {

    /**
     * Currency, stored as the name of its [eCurrencyDto]
     */
    private var eCurrency: String? = null

    var currency: eCurrencyDto
        get() {
            // Reading this before a currency has been set throws, as does a stored name that
            // matches no eCurrencyDto entry.
            return eCurrencyDto.valueOf(eCurrency!!)
        }
        set(value) {
            eCurrency = value.name
        }

    var eWheModelType: Int? = null

    /**
     * Model type matching [eWheModelType], or [eWheModel.None] when there is no match
     */
    var wheModelType: eWheModel?
        get() {
            // Both a null code and a code with no matching entry read back as None, so this getter
            // never yields null.
            return eWheModelType
                ?.let { existEWheModelType ->
                    eWheModel.entries.firstOrNull { it.value == existEWheModelType }
                }
                ?: eWheModel.None
        }
        set(value) {
            // Assigning null clears the stored code.
            eWheModelType = value?.let { eWheModel.valueOf(value.name).value }
        }

    val isRemoteControlSupported get() = demandResponseType != eDemandResponseKind.None

    val minTemperature: Double
        get() {
            // Stays -1.0 for any water heater type not listed below.
            var minTemp = -1.0

            when (wheType) {
                eWheType.SuperEfficient -> {
                    // US customary units take the Fahrenheit limit; every other system takes the
                    // Celsius one.
                    if (umsys == eMeasurementSystem.UsCustomary) {
                        minTemp = WheSePlantData.minSetpointTemperatureF
                    } else {
                        minTemp = WheSePlantData.minSetpointTemperature
                    }
                }
                eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina -> {
                    if (umsys == eMeasurementSystem.UsCustomary) {
                        minTemp = WheMedPlantData.minSetpointTemperatureF
                    } else {
                        minTemp = WheMedPlantData.minSetpointTemperature
                    }
                }
                else -> {
                    // do nothing
                }
            }

            return minTemp
        }

    var isOffline48h: Boolean

    init {
        isOffline48h = false
    }
}
