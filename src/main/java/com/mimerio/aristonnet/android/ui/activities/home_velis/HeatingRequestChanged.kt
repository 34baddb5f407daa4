/*
 * Passes each heating request value unchanged to the activity's onHeatingRequestChanged handler.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class HeatingRequestChanged(private val activity: HomeVelisActivity)
{
    suspend fun update(value: Boolean) {
        activity.onHeatingRequestChanged(value)
    }
}
