package com.mimerio.aristonnet.android.ui.activities

private suspend fun PlantSettingsActivity.vmcStateCardChanged(activated: Boolean) {
    // Only the Vmc card's visibility is set here.
    updateStateCardsVisibility(PlantSettingsActivity.eStateTypes.Vmc, activated)
}
