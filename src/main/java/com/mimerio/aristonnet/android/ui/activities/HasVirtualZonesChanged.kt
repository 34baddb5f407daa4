/*
 * Passes hasZones unchanged to updateHasVirtualZones.
 */
package com.mimerio.aristonnet.android.ui.activities

internal suspend fun PlantSettingsActivity.hasVirtualZonesChanged(hasZones: Boolean) {
    updateHasVirtualZones(hasZones)
}
