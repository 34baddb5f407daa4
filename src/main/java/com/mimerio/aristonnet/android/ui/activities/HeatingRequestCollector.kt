/*
 * Hands each heating-active flag received to the activity's onHeatingRequestChanged handler
 * unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class HeatingRequestCollector(private val activity: HomePacmanActivity) {

    suspend operator fun invoke(heatingActive: Boolean) {
        activity.onHeatingRequestChanged(heatingActive)
    }
}
