/*
 * Extends LoginWorkflowService with a fetch of the plants for a token, handing the whePlantService
 * call to RetryHelper.runAndRetry with the value 6 and a context label.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

internal suspend fun LoginWorkflowService.fetchMyPlants(token: AuthToken): IResultInfoWithT<List<WhePlant>> =
        RetryHelper.runAndRetry({ whePlantService.myPlants(token) }, 6, contextName = "VelisPlantService._.MyPlants")
