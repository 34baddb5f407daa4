/*
 * Passes the virtual operative mode unchanged to updateVirtualZone.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode

internal suspend fun PlantSettingsActivity.virtualZoneModeChanged(mode: eVirtOperativeMode) {
    updateVirtualZone(mode)
}
