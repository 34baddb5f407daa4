/*
 * Shows the wait dialog while saving the VmcBoost flag.
 */
package com.mimerio.aristonnet.android.ui.activities

suspend fun PlantSettingsActivity.setVmcBoost(
    isVmcBoost : Boolean
){
    waitDialog.show()
    mModel.saveVmcBoostTask(isVmcBoost)
    waitDialog.dismiss()
}
