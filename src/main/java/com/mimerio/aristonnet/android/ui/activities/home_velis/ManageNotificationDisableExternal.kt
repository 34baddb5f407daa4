/*
 * Derives from the plant's demand-response kind whether external control is disabled, and passes
 * that flag to the sheet.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind

suspend fun HomeVelisBottomSheet.disableExternalControlFor(plant: WhePlant?) {
    // Only SmartPlug and DrV2 give true. A null plant, a null kind or any other kind gives false.
    val externalControl = when(plant?.demandResponseType) {
        null -> false
        eDemandResponseKind.SmartPlug -> true
        eDemandResponseKind.DrV2 -> true
        else -> false
    }
    disableExternalControl(externalControl)
}
