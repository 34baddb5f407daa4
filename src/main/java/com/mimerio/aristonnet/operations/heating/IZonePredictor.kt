/*
 * Same shape as the Bsb predictor, but predict takes a ZoneData value and returns nothing.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.data.local.models.ZoneData

interface IZonePredictor {
  fun predict(zoneData: ZoneData)
}
