/*
 * Combined predictor contract with one predict overload per plant data type; the argument's static
 * type picks the overload.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData

interface IPredictor {
    fun predict(plantData: WhePlantData)
    fun predict(plantData: WheSePlantData)
    fun predict(plantData: WheMedPlantData)
    fun predict(plantData: WheSlpPlantData)
}
