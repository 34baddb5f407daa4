package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.inject

/**
 * Base class for the operations that set the DHW mode.
 */
abstract class SetDhwModeAsyncOperationBase(appState: AppStateSnapshot, private var mNewMode: eDhwMode)
    : AsyncOperationBase(appState, operationId(mNewMode), false), IResyncableOperation
{
    companion object
    {
        // Called while the base-class constructor arguments are built, so any mode other than
        // these three throws IllegalArgumentException before the operation exists.
        private fun operationId(mode: eDhwMode): eOperationId
        {
            return when(mode)
            {
                eDhwMode.TimeBased ->  /* Automatic */ eOperationId.SetDhwModeAutomatic
                eDhwMode.AlwaysActive -> /* Manual */ eOperationId.SetDhwModeManual
                eDhwMode.Green -> eOperationId.SetDhwModeGreen
                else -> throw IllegalArgumentException("dhwMode")
            }
        }

        // Only the DHW mode is resynchronized after this change; merging with other pending syncs
        // adds their items.
        private fun getItemsToSync(): Iterable<eDataItemId>
        {
            return sequence {
                yield(eDataItemId.DhwMode)
            }.asIterable()
        }
    }

    //**********************************************************************************************

    private var mPrevPlantData: PlantData? = null

    //**********************************************************************************************

    private val plantDataProxy: IPlantDataProxy by inject()

    //**********************************************************************************************

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        // Relies on onBeforeEnqueue having stored plant data; if tryGet found none, this is null.
        val prevMode = mPrevPlantData?.dhwMode?.value

        // The previous mode comes from the snapshot taken before the quick UI update, so an
        // unchanged mode skips the request.
        if (mNewMode == prevMode)
            /* Nothing to do! */
            return ResultInfo.success()

        // Falls back to Invalid when no previous value is known.
        val prevValueForService = mPrevPlantData?.dhwMode?.value ?: eDhwMode.Invalid

        /* Call the "set" endpoint passing the new value first and the previous value
           (the one currently shown in the app) as the second parameter */
        val result = plantDataProxy.setDhwMode(appState.authToken,
            appState.currentGatewayId, mNewMode, prevValueForService)

        if (!result.success) return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue()
    {
        /* Update the dhw mode in the DB right away to have a quick UI update */
        val plantData = database.plantDataRealm.tryGet(appState.currentGatewayId)
        /* Save the previous DhwMode so that it can be restored in case the operation fails */
        mPrevPlantData = plantData?.clone()
        // The clone is taken before this change, so undo restores the old mode rather than the new
        // one.
        if (plantData != null)
            // Keeps the existing allowed options and changes only the selected mode.
            plantData.dhwMode = OptionVariable(mNewMode, plantData.dhwMode?.allowedOptions)
        database.plantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue()
    {
        /* Enqueue a server synchronization; pending "synchronization" operations are removed
           from the queue and merged into the new one */
        val operationsToMergeWith = removeFromQueue(eOperationId.SynchronizeData)
        // Pending sync operations are removed and merged into a single new one, so one request
        // covers all of their items.
        var newSyncOperation = SynchronizeDataAsyncOperation(appState, getItemsToSync())
        for (operationToMergeWith in operationsToMergeWith.filterIsInstance<SynchronizeDataAsyncOperation>())
            newSyncOperation = newSyncOperation.merge(operationToMergeWith)
        operationQueue.enqueue(newSyncOperation)
    }

    //**********************************************************************************************

    override fun undo()
    {
        /* Restore the plant data with the previous DhwMode value so that the UI
           is updated with the previous value, too */
        database.plantDataRealm.addOrUpdate(mPrevPlantData)
    }

    override fun createResyncOperation(): IAsyncOperationBase
    {
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        // alwaysExpired skips the cache, so the mode comes back from the server.
        return ReloadDhwDataAsyncOperation.create(appState, plantFeatures, CacheExpirationPolicy.alwaysExpired)
    }

    override val hasTargetZone: Boolean get() = false

    override val canResync: Boolean get() = true

    //**********************************************************************************************
}
