/*
 * Assigns energy categories Byte codes 1 to 8 through EnumWithValue, with no zero entry, so code 0
 * matches nothing.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eEnergy(override val value: Byte) : EnumWithValue {
    ConsumedGas(1),
    ConsumedElectricity(2),
    ProducedSolar(3),
    VmcElectricity(4),
    Whe(5),
    SelfConsumption(6),
    PeakManagement(7),
    SelfConsumptionMultipleBar(8)
}
