/*
 * Contract for a component that predicts from a BsbZoneData value and returns nothing.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.data.local.models.BsbZoneData

interface IBsbPredictor {
  fun predict(zoneData: BsbZoneData)
}
