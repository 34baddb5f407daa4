/*
 * Packages SplashScreenActivity.finish as a () -> Unit so closing the splash screen can be passed
 * around as a callback.
 */
package com.mimerio.aristonnet.android.ui.activities

class SplashFinishAction(
    private val activity: SplashScreenActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
