/*
 * Writes the anti-legionella flag into txtAntilegionella as text produced by toOnOff, using the
 * activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

class AntilegionellaTextUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.txtAntilegionella.text = value.toOnOff(activity)
    }
}
