/*
 * Suspends on whePlantService.myPlants with the token from appState and returns its wrapped list
 * of WhePlant unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

internal suspend fun SplashScreenActivity.whePlantTask(): IResultInfoWithT<List<WhePlant>> {
    return this.whePlantService.myPlants(this.appState.authToken)
}
