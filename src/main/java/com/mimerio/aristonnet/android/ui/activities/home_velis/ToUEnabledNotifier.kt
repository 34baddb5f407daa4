package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Shows the ToU enabled notice when the emitted value is true.
 */
internal class ToUEnabledNotifier(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(enabled: Boolean) {
        // A false value does nothing; this never hides the notice.
        if (enabled) activity.showToUEnabled()
    }
}
