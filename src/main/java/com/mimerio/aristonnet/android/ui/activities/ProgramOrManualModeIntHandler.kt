/*
 * Suspending invoke operator that calls programOrManualModeValue on the SlpDhwActivity given at
 * construction.
 */
package com.mimerio.aristonnet.android.ui.activities

class ProgramOrManualModeIntHandler(private val activity: SlpDhwActivity) {
    suspend operator fun invoke(value: Int) {
        activity.programOrManualModeValue()
    }
}
