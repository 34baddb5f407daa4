/*
 * Changes the current gateway's domestic hot water temperature as a queued operation with an
 * optimistic local update. onBeforeEnqueue saves a snapshot of the stored PlantData and writes the
 * new values locally. onAfterEnqueue merges every queued synchronize operation into one that also
 * covers the changed items. doRunAsync later sends the change, taking the old values from the
 * snapshot; undo writes the snapshot back. onBeforeEnqueue must run before doRunAsync or undo,
 * since both read the lateinit snapshot.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * mTempKind selects the values to change, and mNewReducedTemp is used only for time-program
 * changes; a null reduced temperature is sent and stored as 0.0.
 */
class SetDhwTemperatureAsyncOperation(
    appState: AppStateSnapshot,
    private var mTempKind: eTempKind,
    private var mNewComfortTemp : Double,
    private var mNewReducedTemp : Double?)
    : AsyncOperationBase(appState, eOperationId.SetDhwTemperature, false), IResyncableOperation, KoinComponent
{
    enum class eTempKind(override val value: Int) : EnumWithValue
    {
        Manual(1),
        TimeProg(2)
    }

    // A copy of the gateway's PlantData taken before the local update; reading it before
    // onBeforeEnqueue throws UninitializedPropertyAccessException.
    private lateinit var mPrevPlantData : PlantData

    private val plantDataProxy : IPlantDataProxy by inject()
    private val dataItemService : IDataItemService by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        var success: Boolean

        when(mTempKind)
        {
            // The old value comes from the snapshot, not the local record, because onBeforeEnqueue
            // has already overwritten the record with the new value.
            eTempKind.Manual ->
            {
                // old value sent must differ from the new one: use stored value - 1 when they are equal
                val tempValue =
                    if (mPrevPlantData.dhwComfortTemp.value == mNewComfortTemp)
                        // For example, stored 50.0 with requested 50.0 sends old 49.0 and new
                        // 50.0, while stored 48.0 with requested 50.0 sends old 48.0.
                        mPrevPlantData.dhwComfortTemp.value - 1
                    else
                        mPrevPlantData.dhwComfortTemp.value

                if (tempValue == mNewComfortTemp)
                    return ResultInfo.success()

                success = plantDataProxy.setDhwTemp(
                    authToken = appState.authToken,
                    gatewayId = appState.currentGatewayId,
                    newTemp = mNewComfortTemp,
                    oldTemp = tempValue
                ).success
            }

            // When the commercial GSWH unit is alone on the bus, the change goes through data
            // items; otherwise it goes through the time-program temperatures call.
            eTempKind.TimeProg ->
            {
                val currPlantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
                if (!currPlantFeatures.isGSWHCommercialAloneOnBus)
                {
                    var currTemps = TemperaturesDto()

                    // The same minus-one rule is applied to each field: stored 45.0/30.0 with
                    // requested 45.0/35.0 gives old 44.0/30.0. If mNewReducedTemp is null, the
                    // economy comparison never matches and the stored economy value is sent
                    // unchanged.
                    var tempValue =
                        if (mPrevPlantData.dhwTimeProgComfortTemp.value == mNewComfortTemp)
                            mPrevPlantData.dhwTimeProgComfortTemp.value - 1
                        else
                            mPrevPlantData.dhwTimeProgComfortTemp.value
                    currTemps.comfort = tempValue

                    tempValue =
                        if (mPrevPlantData.dhwTimeProgEconomyTemp.value == mNewReducedTemp)
                            mPrevPlantData.dhwTimeProgEconomyTemp.value - 1
                        else
                            mPrevPlantData.dhwTimeProgEconomyTemp.value
                    currTemps.economy = tempValue

                    // Only comfort and economy are replaced on the clone, so currTemps still holds
                    // the old pair that is sent with it.
                    var newTemps = currTemps
                            .clone()
                            .withComfort(mNewComfortTemp)
                            .withEconomy(mNewReducedTemp ?: 0.0)

                    success = plantDataProxy.setDhwTimeProgTemperatures(
                    authToken = appState.authToken,
                        gatewayId = appState.currentGatewayId,
                        newTemperatures = newTemps,
                        oldTemperatures = currTemps).success
                }
                else
                {
                    // for gswh alone set the treduced / tcomfort data items

                    var dataItems = database
                        .dataItemRealm
                        .where(
                            appState.currentGatewayId,
                            listOf(
                                eDataItemId.GswhTreduced,
                                eDataItemId.GswhTcomfort))
                        ?: listOf()

                    // The lookup uses the local dataItemRealm, and a null result becomes an empty
                    // list. A SetDataItem is built only for items that were found, so a missing
                    // item is not sent, and setItems is still called if the list is empty.
                    val setItems =
                        mutableListOf<SetDataItem>()

                    dataItems.forEach { item ->
                        if (item.itemId == eDataItemId.GswhTreduced)
                        {
                            setItems.add(
                                SetDataItem.new(
                                    source = item,
                                    value = mNewReducedTemp ?: 0.0))
                        }

                        if (item.itemId == eDataItemId.GswhTcomfort)
                        {
                            setItems.add(
                                SetDataItem.new(
                                    source = item,
                                    value = mNewComfortTemp ))
                        }
                    }

                    success = dataItemService
                        .setItems(
                            appState.authToken,
                            appState.currentGatewayId,
                            setItems)
                        .success
                }
            }

            else ->
                return ResultInfo.failure()
        }

        // Only the remote call's success flag decides the result; doRunAsync never restores the
        // local data itself.
        return if (success)
            ResultInfo.success()
        else
            ResultInfo.failure()
    }

    override fun onBeforeEnqueue()
    {
        // save current data for undo
        val currData = database.plantDataRealm.get(appState.currentGatewayId)
        // The snapshot is taken before currData is changed below, so it keeps the values from
        // before this request.
        mPrevPlantData = currData.clone()

        when(mTempKind)
        {
            // Only the value changes; step, min and max are carried over, and the new value is not
            // checked against them here.
            eTempKind.Manual ->
            {
                // set local data to new temperature
                currData.dhwComfortTemp = NumericVariable(
                    step = currData.dhwComfortTemp.step,
                    min = currData.dhwComfortTemp.min,
                    max = currData.dhwComfortTemp.max,
                    value = mNewComfortTemp
                )
            }

            // Both time-program fields are replaced even on a GSWH-alone system, where doRunAsync
            // sends data items instead.
            eTempKind.TimeProg ->
            {
                // set local data to new temperature
                currData.dhwTimeProgComfortTemp = NumericVariable(
                    step = currData.dhwTimeProgComfortTemp.step,
                    min = currData.dhwTimeProgComfortTemp.min,
                    max = currData.dhwTimeProgComfortTemp.max,
                    value = mNewComfortTemp
                )

                // set local data to new temperature
                currData.dhwTimeProgEconomyTemp = NumericVariable(
                    step = currData.dhwTimeProgEconomyTemp.step,
                    min = currData.dhwTimeProgEconomyTemp.min,
                    max = currData.dhwTimeProgEconomyTemp.max,
                    value = mNewReducedTemp ?: 0.0
                )
            }

            else ->
            {

            }
        }

        // Persists the changed record, so readers of plantDataRealm see the requested values while
        // the remote call is pending.
        database.plantDataRealm.addOrUpdate(currData)
    }

    override fun onAfterEnqueue()
    {
        // we have changed data and we don't have new data: synchronize
        var list = removeFromQueue(eOperationId.SynchronizeData)

        // Removed sync operations are folded into a new one for itemsToSync. For example, pending
        // A and B become new.merge(A).merge(B), and with none pending the new operation is queued
        // as it is.
        val newOp =
            list.filterIsInstance<SynchronizeDataAsyncOperation>()
                .fold(SynchronizeDataAsyncOperation(appState, itemsToSync)) {
                    total, next ->  total.merge(next)
                }

        operationQueue.enqueue(newOp)
    }

    // A lazy sequence, so the plant features lookup runs each time it is iterated. The yielded ids
    // match what doRunAsync changes in each case: DhwTemp for manual, the two Gswh items on a
    // GSWH-alone system, and otherwise the two time-program temperatures.
    private val itemsToSync : Iterable<eDataItemId>
        get() = sequence {

            if (mTempKind== eTempKind.Manual)
            {
                yield (eDataItemId.DhwTemp)
                return@sequence
            }

            // time prog
            if (database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId).isGSWHCommercialAloneOnBus)
            {
                // only if sys is gswh alone
                yield (eDataItemId.GswhTcomfort)
                yield(eDataItemId.GswhTreduced)
                return@sequence
            }

            yield (eDataItemId.DhwTimeProgComfortTemp)
            yield (eDataItemId.DhwTimeProgEconomyTemp)
        }.asIterable()

    override fun undo()
    {
        // Replaces the whole record, which also discards any other change made to this gateway's
        // PlantData since the snapshot.
        database.plantDataRealm.addOrUpdate(mPrevPlantData)
    }

    override fun createResyncOperation(): IAsyncOperationBase
    {
        // The !! throws if no plant features are stored for the gateway, unlike the getOrDefault
        // lookups used elsewhere in this class.
        return ReloadDhwDataAsyncOperation.create(
            appState,
            database.plantFeaturesRealm.get(appState.currentGatewayId)!!,
            CacheExpirationPolicy.alwaysExpired)
    }

    override val canResync: Boolean
        get() = true

    override val hasTargetZone: Boolean
        get() = false
}
