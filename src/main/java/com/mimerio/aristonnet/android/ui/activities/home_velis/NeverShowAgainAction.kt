/*
 * Callback that runs the view model's activationPendingNeverShowAgain command when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class NeverShowAgainAction(private val activity: HomeVelisActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.activationPendingNeverShowAgain.execute()
    }
}
