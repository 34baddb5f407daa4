/*
 * Classifies plant modes as cooling or not and picks the time program a zone follows under a given
 * mode. Cooling checks read the plant features stored for the current gateway through
 * Koin-injected database and app state, so results depend on which gateway is current. With no
 * stored features, only the mode itself decides. The OptionVariable overloads reduce their
 * argument to an ePlantMode and delegate to the ePlantMode overloads.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PlantModeHelper : KoinComponent {

    private val database: IRealmDatabase by inject()
    private val appState: IReadOnlyAppState by inject()

    /**
     * True if the plant's allowed options include either cooling mode; a null variable or a null
     * options list yields false.
     */
    fun isCoolingSupported(plantMode: OptionVariable<ePlantMode>?): Boolean {
        return plantMode?.allowedOptions?.contains(ePlantMode.Cooling) == true
                || plantMode?.allowedOptions?.contains(ePlantMode.CoolingOnly) == true
    }

    fun isCooling(plantMode: OptionVariable<ePlantMode>): Boolean {

        // Resolves the mode by its numeric value; throws if no mode matches
        val plantModeValue = plantMode.value?.let { mode ->
            ePlantMode.values().first { it.value == mode.value }
        }

        return isCooling(plantModeValue)
    }

    fun isCooling(
        plantMode: ePlantMode?
    ): Boolean {

        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)

        if (plantFeatures == null) {
            return plantMode == ePlantMode.Cooling
                    || plantMode == ePlantMode.CoolingOnly
        }

        // When features exist, a CoolingOnly or CoolingAndDhw pacman type makes every mode, null
        // included, count as cooling.
        return (
            plantMode == ePlantMode.Cooling
            || plantMode == ePlantMode.CoolingOnly
            || plantFeatures.pacmanType == ePacmanType.CoolingOnly
            || plantFeatures.pacmanType == ePacmanType.CoolingAndDhw
        )
    }

    fun activeTimeProgForZone(plantMode: OptionVariable<ePlantMode>, zoneNum: Int): eProgId {
        LoggerUtils.info(
            "PlantModeHelper",
            "Here there is the mode: " + plantMode.value?.name
        )

        val plantModeValue = ePlantMode.fromValue(plantMode.value?.value)

        return activeTimeProgForZone(plantModeValue, zoneNum)
    }

    fun activeTimeProgForZone(plantMode: ePlantMode, zoneNum: Int): eProgId {

        // Zone programs are numbered consecutively from the first program of the kind
        val firstProgId = if (isCooling(plantMode)) eProgId.CoolZn1 else eProgId.ChZn1
        // For zone 3 in a heating mode the target is ChZn1's value plus 2; a zone number with no
        // matching program makes first throw.
        val targetValue = firstProgId.value + (zoneNum - 1)

        return eProgId.values().first { it.value == targetValue }
    }
    
}
