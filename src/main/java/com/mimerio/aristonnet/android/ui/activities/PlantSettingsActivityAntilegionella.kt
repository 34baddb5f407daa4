/*
 * Shows the wait dialog while the view model saves the antilegionella flag.
 */
package com.mimerio.aristonnet.android.ui.activities

suspend fun PlantSettingsActivity.setAntilegionella(
    antilegionella: Boolean
){
    waitDialog.show()
    mModel.saveAntilegionellaOnOffTask(antilegionella)
    waitDialog.dismiss()
}
