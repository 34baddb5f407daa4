/*
 * Shows the wait dialog, suspends until the model saves the immediate boost setting, then
 * dismisses the dialog.
 */
package com.mimerio.aristonnet.android.ui.activities

suspend fun PlantSettingsActivity.Companion.vmcImmBoostChanged(activity: PlantSettingsActivity, isImmediateBoost: Boolean) {
    activity.waitDialog.show()
    activity.mModel.saveVmcImmediateBoostTask(isImmediateBoost)
    activity.waitDialog.dismiss()
}
