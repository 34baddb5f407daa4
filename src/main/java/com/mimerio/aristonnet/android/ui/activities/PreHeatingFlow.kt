/*
 * Passes the key "PreHeating" and a PreHeatingOnOffSubtitle built from isOn to the activity's
 * executeIfNotNull.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class PreHeatingFlow(private val activity: WhePlantSettingsActivity) {
    suspend operator fun invoke(isOn: Boolean) {
        activity.executeIfNotNull("PreHeating", PreHeatingOnOffSubtitle(isOn, activity))
    }
}
