/*
 * Forwards the auth token and one given plant to plantService.myPlants as a single call.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Plant

private suspend fun LoginWorkflowService.myPlants(authToken: AuthToken, plant: Plant){
            // The call's result is dropped, so this function returns Unit.
            plantService.myPlants(authToken, plant)
    }
