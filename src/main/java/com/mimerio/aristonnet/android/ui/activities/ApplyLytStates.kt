/*
 * Passes a layout-state integer to the setLytStates method of BsbPlantSettingsActivity.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.applyLytStates(lytStates: Int) {
    setLytStates(lytStates)
}
