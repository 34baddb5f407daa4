/*
 * Shows or hides the heating pump state cards through updateStateCardsVisibility with the
 * HeatingPump type.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.showHeatingPumpCards(visible: Boolean) {
    updateStateCardsVisibility(
        BsbPlantSettingsActivity.eStateTypes.HeatingPump,
        visible
    )
}
