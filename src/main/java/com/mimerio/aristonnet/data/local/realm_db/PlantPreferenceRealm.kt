package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.PlantPreference
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantPreferenceRealm

class PlantPreferenceRealm : RepositoryWithGatewayId<PlantPreference>(PlantPreference::class), IPlantPreferenceRealm {
    /**
     * Gets plant preferences and respective values
     * @return returns preferences values belonging to that plant or,
     * if it cannot find a preferences object for that plant ID, a new preferences object with default values,
     * or null if there is no plant with that ID
     */
    override fun get(key: String): PlantPreference? {

        // A stored preference is returned straight away; only a miss reaches the plant check.
        super.get(key)?.apply { return this }

        database.plantRealm.get(key) ?: return null    // no plant with that ID, so no preference is created
        val plantPreference = PlantPreference().apply { gatewayId = key }

        // A miss for an existing plant stores the new preference, so later calls find it.
        addOrUpdate(plantPreference)

        return plantPreference
    }
}
