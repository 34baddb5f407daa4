/*
 * Fetches the plant list through plantService in a single call, with no retry wrapper around it.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

private suspend fun LoginWorkflowService.myPlantsResult(authToken: AuthToken): IResultInfoWithT<List<Plant>> {
        // Null is passed where a specific plant would go, and the result is returned unchanged.
        return plantService.myPlants(authToken, null)
    }
