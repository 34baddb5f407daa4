package com.mimerio.aristonnet.android.ui.activities

private suspend fun PlantSettingsActivity.hasVirtualZonesChanged(hasZones: Boolean) {
    updateHasVirtualZones(hasZones)
}
