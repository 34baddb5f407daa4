/*
 * Shows or hides the flame state cards through updateStateCardsVisibility with the Flame type.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.showFlameCards(visible: Boolean) {
    updateStateCardsVisibility(
        BsbPlantSettingsActivity.eStateTypes.Flame,
        visible
    )
}
