/*
 * Suspending invoke operator that calls slpOperativeMode on the SlpDhwActivity given at
 * construction.
 */
package com.mimerio.aristonnet.android.ui.activities

class OperativeModeIntHandler(private val activity: SlpDhwActivity) {
    suspend operator fun invoke(value: Int) {
        activity.slpOperativeMode()
    }
}
