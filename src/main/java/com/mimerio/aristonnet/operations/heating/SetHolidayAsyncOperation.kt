/*
 * Sets the plant's holiday end time optimistically. Before queueing, the stored plant data is
 * cloned and then updated locally with the new end time. The remote call happens only when the
 * operation runs. After queueing, pending home-data reloads are removed, and pending synchronize
 * operations are merged into one that also covers holiday, plant mode and zone heat request.
 * onBeforeEnqueue must run before doRunAsync or undo, since both read the snapshot it stores.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetHolidayAsyncOperation(appState: AppStateSnapshot,
                                    private val expiresOn: LocalDateTime? = null,
                                    private val expiresOnString: String?=null
) : AsyncOperationBase(appState, eOperationId.SetHoliday, false), KoinComponent {

    /**
     * Pre-edit copy of the stored plant data; it stays null until onBeforeEnqueue runs.
     */
    private var prevPlantData: PlantData? = null

    override val hasTargetZone: Boolean
        get() = false

    private val plantDataProxy: IPlantDataProxy by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // An explicit expiresOn wins over the string, which is parsed as an ISO date-time; if both
        // are null, the !! throws.
        val expiresOnAsLocalDateTime: LocalDateTime = expiresOn ?: LocalDateTime.parse(expiresOnString!!)
        val plantData = prevPlantData!!
        // Read from the snapshot, so the proxy gets both the new end time and the previous one.
        val holidayUntil: LocalDateTime? = plantData.holidayUntil

        val setHolidayProxyRes = plantDataProxy.setHoliday(appState.authToken, appState.currentGatewayId,
            expiresOnAsLocalDateTime, holidayUntil)

        // Only the proxy's success flag decides the outcome; no payload is returned.
        return if (setHolidayProxyRes.success) ResultInfo.success() else ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        val plantFromDB = database.plantDataRealm.get(appState.currentGatewayId)
        // Cloning before mutating keeps the old values for undo and for the previous end time sent
        // later.
        prevPlantData = plantFromDB.clone()
        // set values
        val holidayUntilAsLocalDateTime: LocalDateTime = expiresOn ?: LocalDateTime.parse(expiresOnString!!)
        plantFromDB.holidayUntil = holidayUntilAsLocalDateTime
        database.plantDataRealm.addOrUpdate(plantFromDB)
    }

    override fun onAfterEnqueue() {
        // Remove from queue older operations to reload home data.
        removeFromQueue(eOperationId.ReloadHomeData)

        // substitute old synchronizeData with new one
        val oldSyncDataOperations = removeFromQueue(eOperationId.SynchronizeData)
        val itemIds: Iterable<eDataItemId> = itemsToSync
        var newSyncDataOperation = SynchronizeDataAsyncOperation(appState, itemIds)
        // Each removed sync operation is merged into the new one, so a single queued sync replaces
        // them all.
        for (op in oldSyncDataOperations.filterIsInstance<SynchronizeDataAsyncOperation>()) {
            newSyncDataOperation = newSyncDataOperation.merge(op)
        }
        operationQueue.enqueue(newSyncDataOperation)
    }

    override fun undo() {
        // Writes the snapshot back, discarding the optimistic local holiday change.
        database.plantDataRealm.addOrUpdate(prevPlantData!!)
    }

    companion object {
        /**
         * A getter, so every access builds a fresh iterable of the three items.
         */
        val itemsToSync: Iterable<eDataItemId> get() = sequence {
                yield(eDataItemId.Holiday)
                yield(eDataItemId.PlantMode)
                yield(eDataItemId.ZoneHeatRequest)
        }.asIterable()
    }
}
