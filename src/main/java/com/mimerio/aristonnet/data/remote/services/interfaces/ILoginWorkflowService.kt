/*
 * Defines the login workflow in two suspending steps, each returning a LoginWorkflowResult.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.domain.models.LoginWorkflowResult

interface ILoginWorkflowService
{
    // manualLogin defaults to false. The app version and app id are passed with the credentials.
    suspend fun login(usr: String, pwd: String, appVersion : String, appId:String, manualLogin: Boolean = false) : LoginWorkflowResult
    suspend fun completeLogin(gatewayId: String, productType: eProductType) : LoginWorkflowResult
}
