package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit

/**
 * Binds [eGasEnergyUnit] to the gas unit field as text from the gas type text provider.
 */
internal class ConsumptionSettingsUnitCollector(
    private val activity: ConsumptionSettingsActivity,
) {
    suspend operator fun invoke(
        gasEnergyUnit: eGasEnergyUnit,
    ) {
        // The provider turns the unit into display text, so the field shows that text rather than
        // the enum name.
        activity.txtGasUnity.setText(activity.gasTypeTextProvider.gasEnergyUnit(gasEnergyUnit))
    }
}
