/*
 * Invoked like a function, it sets txtAutoThermoregulation to the text that toOnOff builds from
 * the flag and activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

internal class AutoThermoregulationText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(visible: Boolean) {
        activity.txtAutoThermoregulation.text = visible.toOnOff(activity)
    }
}
