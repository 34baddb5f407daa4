/*
 * Passes a changed hybrid tank charge mode on to the activity's updatePacmanOperativeMode.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode

internal suspend fun HomePacmanActivity.onPacmanOperativeMode(mode: eHybridTankChargeMode) {
    updatePacmanOperativeMode(mode)
}
