package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantFeaturesRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantRealm
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlantFeaturesRealm : RepositoryWithGatewayId<PlantFeatures>(PlantFeatures::class), IPlantFeaturesRealm,
    KoinComponent {

    private val plantRealm by inject<IPlantRealm>()

    /**
     * Gets the [PlantFeatures] from the database, if it is there, otherwise using [Plant] to create a [PlantFeatures] object with values drawn from it,
     * or if there isn't an associated [Plant] object, return an empty [PlantFeatures] object
     * @return a [PlantFeatures]
     */
    override fun getOrDefault(gatewayId: String): PlantFeatures {
        var features = get(gatewayId)

        // Both fallbacks are built in memory only; nothing here writes them to the database.
        if (features == null) {
            val plant: Plant? = plantRealm.get(gatewayId)

            features = if (plant != null) {
                PlantFeatures.defaultFor(plant)
            } else {
                // With no plant, only the gateway ID is set; every other field keeps its
                // constructor default.
                PlantFeatures().also { it.gatewayId = gatewayId }
            }
        }

        return features
    }
}
