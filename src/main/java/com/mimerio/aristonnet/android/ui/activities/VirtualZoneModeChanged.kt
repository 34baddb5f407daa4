package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode

private suspend fun PlantSettingsActivity.virtualZoneModeChanged(mode: eVirtOperativeMode) {
    updateVirtualZone(mode)
}
