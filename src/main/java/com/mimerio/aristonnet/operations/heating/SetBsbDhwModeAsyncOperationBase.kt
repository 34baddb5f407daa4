/*
 * Changes the DHW mode optimistically. Before queueing, it snapshots the current gateway's stored
 * plant data and writes the new mode locally. After queueing, it replaces any pending reload or
 * sync with one fresh plant-data sync. When run, it asks the proxy to move from the snapshotted
 * mode to the new one. The snapshot also backs undo, and resync reloads home data with the cache
 * bypassed.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeBsbPlantDataAsyncOperation

import org.koin.core.component.inject

abstract class SetBsbDhwModeAsyncOperationBase : AsyncOperationBase, IResyncableOperation
{
    companion object
    {
        // Picks the queue id from the mode; any mode other than Off or On throws
        // IllegalArgumentException, so only those two can be constructed.
        private fun operationId(mode: eBsbDhwMode): eOperationId
        {
            return when(mode)
            {
                eBsbDhwMode.Off -> eOperationId.SetBsbDhwOff
                eBsbDhwMode.On  -> eOperationId.SetBsbDhwOn
                else -> throw IllegalArgumentException("dhwMode")
            }
        }
    }

    private val mNewMode: eBsbDhwMode
    private val plantDataProxy : IBsbPlantDataProxy by inject()

    private val plantService : IPlantService by inject()

    // Set in onBeforeEnqueue and read by doRunAsync and undo, so onBeforeEnqueue must run first.
    private var mPrevPlantData: BsbPlantData? = null

    constructor(appState: AppStateSnapshot, newMode: eBsbDhwMode) :
        super(appState, operationId(newMode), false)
    {
        mNewMode = newMode
    }

    override fun onBeforeEnqueue()
    {
        val plantData = database.bsbPlantDataRealm.get(appState.currentGatewayId)
        // Cloned before the mutation below so the snapshot keeps the old mode; the plant data and
        // its dhwMode must already be stored, or the !! throws.
        mPrevPlantData = plantData?.clone()

        // Keeps the existing allowed options and replaces only the selected value.
        plantData!!.dhwMode = OptionVariable(mNewMode, plantData.dhwMode!!.allowedOptions)

        database.bsbPlantDataRealm.addOrUpdate(plantData)
    }
    override fun onAfterEnqueue()
    {
        // Drops pending reloads and syncs so that only the sync enqueued here follows this change.
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbPlantData)
        operationQueue.enqueue(SynchronizeBsbPlantDataAsyncOperation(appState))
    }

    override fun undo()
    {
        database.bsbPlantDataRealm.addOrUpdate(mPrevPlantData)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        // Nothing to do if the mode is unchanged
        val prevDhwMode = mPrevPlantData?.dhwMode?.value
        // If the stored mode already equalled the new one, for example On to On, no request is
        // sent.
        if (prevDhwMode == mNewMode)
            return ResultInfo.success()

        // Sends the snapshotted mode as the expected current one; only the success flag of the
        // result is used.
        val result = plantDataProxy.setDhwMode(appState.authToken,
                                               appState.currentGatewayId,
                                               mNewMode,
                        /* expectedDhwMode */  mPrevPlantData!!.dhwMode!!.value!!)

        return if (!result.success)
                    ResultInfo.failure()
                else
                    ResultInfo.success()
    }

    override val canResync: Boolean get() = true
    override val hasTargetZone: Boolean get() = false

    override fun createResyncOperation(): IAsyncOperationBase
    {
        return DelegateAsyncOperationOfT(appState,
                                         "ReloadDhw", {
            plantService.getHomeData(appState.authToken,
                                     appState.currentGatewayId,
                                     -1,
                                     CacheExpirationPolicy.alwaysExpired,
                                     false,
                                     it)
        })
    }
}
