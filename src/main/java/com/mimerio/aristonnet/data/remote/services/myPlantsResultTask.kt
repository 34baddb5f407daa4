/*
 * Runs the same plant-list request as myPlantsResult, but wrapped in RetryHelper.runAndRetry, and
 * returns that helper's result.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

/**
 * Internal rather than private, so other files in the module can call it.
 */
internal suspend fun LoginWorkflowService.myPlantsResultTask(authToken: AuthToken): IResultInfoWithT<List<Plant>> {
        // The lambda is handed to the helper to invoke, 6 is passed positionally, and contextName
        // labels the call.
        return RetryHelper.runAndRetry(
            // action
            { plantService.myPlants(authToken, null) },
            6,
            contextName = "PlantService._.MyPlants"
        )
    }
