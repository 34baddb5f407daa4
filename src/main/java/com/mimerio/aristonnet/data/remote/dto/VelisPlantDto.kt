/*
 * Holds the plant settings for one water heater as a kotlinx-serializable object, extending
 * PlantDto, with each JSON key mapped to a property through SerialName. The model,
 * measurement-system and demand-response codes are kept in private raw fields. Those fields and
 * touKind are read through enum-typed properties, whose getters search the enum entries and whose
 * setters write the raw code back.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eWheModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VelisPlantDto : PlantDto() {
    @SerialName("notifyOnErrors")
    var notifyOnErrors: Boolean = false
    @SerialName("notifyOnReadyShowers")
    var notifyOnReadyShowers: Boolean = false
    @SerialName("notifyOnCondensateTankFull")
    var notifyOnCondensateTankFull: Boolean = false
    @SerialName("hpmpSys")
    var isHpSystem: Boolean = false
    @SerialName("wheType")
    private var wheType: Byte = 0
    @SerialName("wheModelType")
    private var wheModelType: Int? = null
    @SerialName("umsys")
    private var measurementSystem: Byte = 0
    @SerialName("demandResponseKind")
    private var demandResponseKind: Int = 0
    @SerialName("hemTouSupported")
    var hemTouSupported: Boolean? = null
    @SerialName("hemPeakMgmtAndSelfConsSupported")
    var hemPeakMgmtAndSelfConsSupported: Int? = null
    @SerialName("hasSmartPlug")
    var hasSmartPlug: Boolean = false
    @SerialName("hasMultiPwr")
    var hasMultiPower: Boolean = false
    @SerialName("psn")
    var productSerialNumber: String = ""
    @SerialName("touKind")
    var touKind: Int = 0

    /**
     * The getter uses first, so a wheType matching no entry's value throws NoSuchElementException
     * instead of returning a default.
     */
    var eWheType: eWheTypeDto
        get() = eWheTypeDto.entries.first { it.value == wheType }
        set(value) {
            wheType = value.value
        }

    /**
     * A null code gives null. An unknown code also gives null through firstOrNull, unlike
     * eWheType.
     */
    var eWheModelType: eWheModel?
        get() = wheModelType?.let { type -> eWheModel.entries.firstOrNull { wm -> wm.value == type } }
        set(value) {
            wheModelType = value?.value
        }

    /**
     * As with eWheType, an unmatched umsys byte makes this getter throw.
     */
    var eMeasurementSystem: eMeasurementSystemDto
        get() = eMeasurementSystemDto.entries.first { it.value == measurementSystem }
        set(value) {
            measurementSystem = value.value
        }

    // Stored as the enum ordinal
    var eDemandResponseKind: eDemandResponseKind
        get() = com.mimerio.aristonnet.data.local.models.eDemandResponseKind.entries.first { it.ordinal == demandResponseKind }
        set(value) {
            // Reordering the eDemandResponseKind entries changes which kind a stored number reads
            // back as. A number past the last ordinal makes the getter throw.
            demandResponseKind = value.ordinal
        }

    // Stored as the enum ordinal
    var eTouKind: eTouKindDto
        get() = eTouKindDto.entries.first { it.ordinal == touKind }
        set(value) {
            // The same ordinal rule holds for touKind.
            touKind = value.ordinal
        }
}
