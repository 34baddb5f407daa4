/*
 * Single-method contract for a predictor over WheMedPlantData, with no return value.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheMedPlantData

interface IMedPredictor {
    fun predict(plantData: WheMedPlantData)
}
