/*
 * Single-method contract for a predictor over WheSlpPlantData, with no return value.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheSlpPlantData

interface ISlpPredictor {
    fun predict(plantData: WheSlpPlantData)
}
