/*
 * Rebuilds the flame state cards of BsbPlantSettingsActivity through updateStateCards with the
 * Flame type.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.refreshFlameStateCards(refresh: Boolean) {
    updateStateCards(BsbPlantSettingsActivity.eStateTypes.Flame)
}
