/*
 * Menu items with integer codes 1 to 24, one per entry with no gaps or duplicates, exposed through
 * EnumWithValue. Serialization writes the entry name, not the code.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMenuItem(override val value: Int) : EnumWithValue {
    HybridSystemTankChargeMode(1),
    HybridSystemHybridMode(2),
    HybridSystemQuiet(3),
    HpSystemBoostDhw(4),
    HpSystemQuiet(5),
    /**
     * Each Evo2 variant has its own code rather than sharing the code of its base entry, so the
     * two are addressed separately.
     */
    HybridSystemTankChargeModeEvo2(6),
    HybridSystemQuietEvo2(7),
    VmcBoostMode(8),
    VmcImmediateBoost(9),
    HybridAntilegionellaOnOff(10),
    HybridAntilegionellaFreq(11),
    HybridAntilegionellaTemp(12),
    HybridAntilegionellaOnOffEvo2(13),
    HybridAntilegionellaFreqEvo2(14),
    HpAntilegionella(15),
    HpAntilegionellaFreq(16),
    HpAntilegionellaTemp(17),
    DhwMode(18),
    DhwSetTemp(19),
    AntilegionellaOnOff(20),
    AntilegionellaTemp(21),
    AntilegionellaFreq(22),
    MaxChAdjustable(23),
    DhwSetTemp4Tech(24);
}
