/*
 * Reloads the water heater time program for the current gateway through an injected service,
 * passing the caller's cache expiration policy. The result is reduced to plain success or failure.
 * mIsGswh picks the service: false uses IWheTimeProgService, true uses IWheSlpTimeProgService.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.inject

class ReloadWheTimeProgAsyncOperation(
    appState: AppStateSnapshot,
    private val mPolicy: ICacheExpirationPolicy,
    explicitlyRequestedByUser: Boolean = true,
    private val mIsGswh: Boolean = false
) : AsyncOperationBase(appState, eOperationId.ReloadWheTimeProg, true)
{
    /**
     * Koin's inject() is lazy, so each service is resolved the first time doRunAsync uses it.
     */
    private val wheTimeProgService: IWheTimeProgService by inject()
    private val slpTimeProgService: IWheSlpTimeProgService by inject()
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val callDescription: String
        val result: IResultInfoWithT<*>
        // The failure text names the gateway as GW_ followed by its id, so a failed reload can be
        // traced to a gateway.
        if (!mIsGswh)
        {
            callDescription = formatMe("WheTimeProgService.GetTimeProg failed  (GW_{0})", appState.currentGatewayId)
            result = wheTimeProgService.getTimeProg(appState.authToken, appState.currentGatewayId, mPolicy)
        }
        else
        {
            callDescription = formatMe("WheTimeProgService.GetTimeProgGswh failed  (GW_{0})", appState.currentGatewayId)
            result = slpTimeProgService.getTimeProg(appState.authToken, appState.currentGatewayId, mPolicy)
        }
        // Only the success flag is read. A failure returns the call description instead of the
        // service's own result.
        return if (!result.success)
            ResultInfo.failureWithFailureReason(callDescription)
        else
            ResultInfo.success()
    }

    /**
     * This defaults to true, so a reload counts as user requested unless a caller passes false.
     */
    override val explicitlyRequestedByUser: Boolean = explicitlyRequestedByUser

    override fun onBeforeEnqueue() {}
}
