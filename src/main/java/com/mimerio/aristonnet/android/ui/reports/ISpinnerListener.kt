package com.mimerio.aristonnet.android.ui.reports

import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod

/**
 * Implemented by fragments that react to the chosen energy account period.
 */
interface ISpinnerListener {
    fun setEnergyPeriod(energyAccountPeriod: eEnergyAccountPeriod)
}
