/*
 * Passes each visibility flag to visibleOrGone on the activity's on/off button binding.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class BtnOnOffVisibilityCollector(private val activity: HomePacmanActivity) {

    suspend operator fun invoke(btnOnOffVisibility: Boolean) {
        activity.binding.btnOnOff.visibleOrGone(btnOnOffVisibility)
    }
}
