/*
 * Single-method contract for a predictor over WheSePlantData, with no return value.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheSePlantData

interface ISePredictor {
    fun predict(plantData: WheSePlantData)
}
