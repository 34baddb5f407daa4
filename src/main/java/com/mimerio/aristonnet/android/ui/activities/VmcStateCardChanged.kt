/*
 * Passes the activation flag to updateStateCardsVisibility for the Vmc state type.
 */
package com.mimerio.aristonnet.android.ui.activities

internal suspend fun PlantSettingsActivity.vmcStateCardChanged(activated: Boolean) {
    updateStateCardsVisibility(PlantSettingsActivity.eStateTypes.Vmc, activated)
}
