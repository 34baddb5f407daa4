/*
 * Passes the key "MinTemperature" and a subtitle callback holding the possibly null temperature to
 * executeIfNotNull.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class MinTemperatureFlow(private val activity: WhePlantSettingsActivity) {
    suspend operator fun invoke(temp: Int?) {
        activity.executeIfNotNull("MinTemperature", MinTemperatureSubtitle(temp, activity))
    }
}
