/*
 * Rebuilds the heating pump state cards of BsbPlantSettingsActivity through updateStateCards with
 * the HeatingPump type.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.refreshHeatingPumpStateCards(refresh: Boolean) {
    updateStateCards(BsbPlantSettingsActivity.eStateTypes.HeatingPump)
}
