/*
 * Reports a zone's pilotOn flag only while the plant is in a non-cooling mode other than Summer or
 * Off and the zone runs on its time program.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eZoneMode

object PilotHelper {

    fun isPilotActive(
        plantData: PlantData,
        zoneData: ZoneData
    ): Boolean {

        val plantMode = plantData.plantMode.value

        if (
            PlantModeHelper.isCooling(plantMode)
            || plantMode == ePlantMode.Summer
            || plantMode == ePlantMode.Off
        ) return false

        // A null zone mode also fails this check, so the zone reports inactive.
        if (zoneData.mode?.value != eZoneMode.TimeProg) return false

        return zoneData.pilotOn
    }

}
