/*
 * Loads the plant list for the splash screen by calling plantService.myPlants with the token kept
 * in appState. It passes null as the second argument and returns the service's result wrapper
 * unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

internal suspend fun SplashScreenActivity.planTask(): IResultInfoWithT<List<Plant>> {
    return this.plantService.myPlants(
        this.appState.authToken,
        null,
    )
}
