/*
 * When a new Vmc state arrives, asks the activity to refresh its state cards for eStateTypes.Vmc.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eVmcState

class VmcStateUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(state: eVmcState) {
        activity.updateStateCards(PlantSettingsActivity.eStateTypes.Vmc)
    }
}
