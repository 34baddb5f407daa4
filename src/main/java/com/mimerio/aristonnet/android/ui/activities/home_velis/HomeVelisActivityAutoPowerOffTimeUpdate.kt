/*
 * Forwards a nullable auto power off time to the activity unchanged, passing null through.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

class HomeVelisActivityAutoPowerOffTimeUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: Int?) {
        activity.updateAutoPowerOffTime(value)
    }
}
