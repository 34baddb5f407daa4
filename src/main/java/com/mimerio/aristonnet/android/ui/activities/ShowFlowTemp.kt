/*
 * Writes the given flow temperature string directly into the txtFlowTemp view.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.showFlowTemp(value: String) {
    txtFlowTemp.text = value
}
