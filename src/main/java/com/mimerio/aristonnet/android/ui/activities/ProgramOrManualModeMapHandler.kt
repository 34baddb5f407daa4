/*
 * Suspending invoke operator, taking a nullable map, that calls programOrManualModeValue on the
 * SlpDhwActivity given at construction.
 */
package com.mimerio.aristonnet.android.ui.activities

class ProgramOrManualModeMapHandler(private val activity: SlpDhwActivity) {
    suspend operator fun invoke(map: Map<Int, String>?) {
        activity.programOrManualModeValue()
    }
}
