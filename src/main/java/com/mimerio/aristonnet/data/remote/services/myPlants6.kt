/*
 * Passes the auth token to whePlantService.myPlants and discards whatever it returns.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken

private suspend fun LoginWorkflowService.myPlants(authToken: AuthToken){
        whePlantService.myPlants(authToken)
    }
