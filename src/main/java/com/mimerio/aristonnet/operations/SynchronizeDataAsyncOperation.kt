/*
 * Refreshes one gateway's data from the remote services and then checks that the local database,
 * read back after the fetch, matches the values recorded before the operation was enqueued.
 * onBeforeEnqueue records the expected plant data, the zone data of each non-zero zone and the
 * requested data items, keyed by item and zone. doRunAsync refreshes bus errors and data items,
 * reloads the current items, and compares plant mode, holiday end, zone setpoints, mode and
 * deroga, and then the SLP data items. It fails with a reason at the first mismatch. The expected
 * fields are filled only by onBeforeEnqueue, so that call must come before doRunAsync for the
 * checks to compare anything but empty defaults.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SynchronizeDataAsyncOperation : AsyncOperationBase, KoinComponent {

    // region Injected Dependencies

    private val dataItemService: IDataItemService by inject()
    /**
     * Supplies only the locale for the bus error request.
     */
    private val appEnvironment: IAppEnvironment by inject()
    /**
     * Used only to refresh bus errors; the returned result is never inspected.
     */
    private val errorService: IBusErrorService by inject()

    // endregion

    // region Fields

    private var dataItemIds: HashSet<eDataItemId> = hashSetOf()

    /**
     * Zone numbers to synchronize. Items of zone 0 pass every zone filter in this class whether or
     * not 0 is in the set.
     */
    internal var zoneSet = hashSetOf<Int>()

    /**
     * Recorded by onBeforeEnqueue from the database. If a key occurs twice, associateBy keeps the
     * last item.
     */
    private var expectedDataItems: Map<Pair<eDataItemId, Int>, DataItem> = mapOf()

    /**
     * Filled by doRunAsync after the fetch, with the same key shape as expectedDataItems so
     * checkItem can look up both maps.
     */
    private var currentDataItems: Map<Pair<eDataItemId, Int>, DataItem> = mapOf()

    /**
     * Stays null until onBeforeEnqueue runs or when no plant data is stored; null compares equal
     * to a null actual value.
     */
    private var expectedPlantData: PlantData? = null

    /**
     * Keys are the non-zero zones of zoneSet at enqueue time, so this map drives the per-zone
     * checks.
     */
    private val expectedZoneDataMap: MutableMap<Int, ZoneData> = mutableMapOf()

    // endregion

    // region Constructors

    constructor(appState: AppStateSnapshot, dataItems: Iterable<eDataItemId>) :
            super(appState, eOperationId.SynchronizeData, false) {

        // If any requested item is outside the SLP set, the default delay applies. An empty list
        // passes all() and gets the 3000 delay.
        val slpDataItems = DataItemHelper.slpDataItems().toHashSet()
        if (!dataItems.all { slpDataItems.contains(it) }) {
            AsyncOperationHelper.withDefaultRunDelay(this)

        } else {
            // SLP-only synchronizations give the Ariston GW some additional time
            // to apply delayed "data item patch requests"
            AsyncOperationHelper.withRunDelay(this, 3000)
        }

        // This constructor targets only the app's current zone.
        this.dataItemIds = dataItems.toHashSet()
        this.zoneSet = hashSetOf(appState.currentZoneNumber)
    }

    /**
     * zoneSet starts empty from its initializer and gains the given zones. Duplicates collapse,
     * and the default delay always applies.
     */
    constructor(appState: AppStateSnapshot, dataItems: Iterable<eDataItemId>, zones: Iterable<Int>) :
            super(appState, eOperationId.SynchronizeData, false) {

        AsyncOperationHelper.withDefaultRunDelay(this)

        this.dataItemIds = dataItems.toHashSet()
        this.zoneSet.addAll(zones)
    }

    // endregion

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // Forced to expire the cache so the errors are fetched fresh; a failure here does not stop
        // the synchronization.
        this.errorService.getBusErrors(appState.authToken, appState.currentGatewayId, appEnvironment.locale, CacheExpirationPolicy.alwaysExpired)

        // 1) collectDataItems
        val result = this.dataItemService.getItems(
            appState.authToken,
            appState.currentGatewayId,
            this.dataItemIds,
            { zones: Iterable<Zone> -> zones.filter { this.zoneSet.contains(it.zoneNumber) } },
            CacheExpirationPolicy.alwaysExpired,
            false,
            this
        )
        // A failed fetch returns before any comparison, so nothing is checked against stale data.
        if (!result.success) {
            return ResultInfo.failureWithFailureReason(
                formatMe("DataItemService.GetItems failed (GW_{0})", appState.currentGatewayId)
            )
        }

        // Null when no plant record is stored.
        val measurementSystemExpected =  database.plantRealm.get(appState.currentGatewayId)?.measurementSystem

        // 2) Collect data items
        val dataItems = this.database.dataItemRealm
            .where(this.appState.currentGatewayId, this.dataItemIds.toList())
        // Null from the query leaves currentDataItems empty, so every checked item reads as null.
        val actualDataItems = dataItems
            ?.filter { it.zone == 0 || this.zoneSet.contains(it.zone) }

        // Built before the measurement-system test so the map is current even on the early success
        // path.
        this.currentDataItems = actualDataItems
            ?.associateBy { Pair(it.itemId, it.zone) }
            ?: mapOf()

        // data items in another measurement system than the plant's are not compared
        if (dataItems != null && dataItems.any { it.measurementSystem != measurementSystemExpected }) {
            // Uses the unfiltered items. One item in a different system, or any non-null system
            // when the plant's is null, makes the whole check succeed unchecked.
            return ResultInfo.success()
        }

        // Read after the fetch, so these are the actual values compared with expectedPlantData.
        val plantData = this.database.plantDataRealm.get(appState.currentGatewayId)

        // 3) assert (PlantData.plantMode)
        if (plantData?.plantMode?.value != this.expectedPlantData?.plantMode?.value) {
            // Comparing .value means a missing record on both sides counts as equal.
            val warnMsg = "\"PlantData.PlantMode\" is different from the expected value (GW_${appState.currentGatewayId})"
            val dumpMsg = dumpActualAndExpected(plantData?.plantMode?.value, this.expectedPlantData?.plantMode?.value)
            LoggerUtils.warning(TAG, warnMsg + dumpMsg)
            // The returned reason includes the actual and expected dump, unlike the zone checks
            // below.
            return ResultInfo.failureWithFailureReason(warnMsg + dumpMsg)
        }

        // 4) assert (PlantData.HolidayUntil)
        if (plantData?.holidayUntil != this.expectedPlantData?.holidayUntil) {
            // holidayUntil is compared directly, so equality follows that type's own equals.
            val warnMsg = "\"PlantData.HolidayUntil\" is different from the expected value (GW_${appState.currentGatewayId})"
            val dumpMsg = dumpActualAndExpected(plantData?.holidayUntil, this.expectedPlantData?.holidayUntil)
            LoggerUtils.warning(TAG, warnMsg + dumpMsg)
            return ResultInfo.failureWithFailureReason(warnMsg + dumpMsg)
        }

        val plantFeatures = this.database.plantFeaturesRealm.get(appState.currentGatewayId)
        // True only when the current plant mode counts as cooling and stored plant features report
        // distinct heating and cooling setpoints.
        val distinctHeatCoolSetpoints = PlantModeHelper.isCooling(plantData?.plantMode?.value) && (plantFeatures != null && plantFeatures.hasDistinctHeatCoolSetpoints)
        val skipComfortTempCheck = this.skipComfortTempCheck(plantData)

        // Zones with no expected entry are never checked.
        for (entry in this.expectedZoneDataMap) {

            // 5) assert (ZoneData.ComfortTemp)
            // 6) assert (ZoneData.EconomyTemp)
            // 7) assert (ZoneData.Deroga, ZoneData.Mode)

            val actualZoneData = this.database.zoneDataRealm.get(appState.currentGatewayId, entry.key)
            val expectedZoneData = entry.value

            // In this case only the economy cooling item of the zone is checked, and continue
            // skips the comfort, economy, deroga and mode checks for that zone.
            if (distinctHeatCoolSetpoints) {
                val result = this.checkItem(eDataItemId.ZoneEconomyCoolingTemp, entry.key, StringBuilder())
                if (result.first) {
                    continue
                } else {
                    // Logged at debug level only; checkItem has already logged the warning.
                    LoggerUtils.debug(TAG, result.second)
                    return ResultInfo.failureWithFailureReason(result.second)
                }
            }

            // Set when the plant mode was requested and a cooling mode is involved, because the
            // setpoint may still be changing.
            if (skipComfortTempCheck) {
                LoggerUtils.debug(TAG, "Skip checking ZoneData.ComfortTemp (GW_${appState.currentGatewayId}/Zone_${entry.key})")
            } else {
                if (actualZoneData?.comfortTemp?.value != expectedZoneData.comfortTemp.value) {

                    val warnMsg = "\"ZoneData.ComfortTemp\" is different from the expected value (GW_${appState.currentGatewayId}/Zone_${entry.key})"
                    val dumpMsg = dumpActualAndExpected(actualZoneData?.comfortTemp?.value, expectedZoneData.comfortTemp.value)
                    LoggerUtils.warning(TAG, warnMsg + dumpMsg)
                    // The failure reason omits the dump, which is only logged.
                    return ResultInfo.failureWithFailureReason(warnMsg)
                }
            }

            if (actualZoneData?.economyTemp?.value != expectedZoneData.economyTemp.value) {

                val warnMsg = "\"ZoneData.EconomyTemp\" is different from the expected value (GW_${appState.currentGatewayId}/Zone_${entry.key})"
                val dumpMsg = dumpActualAndExpected(actualZoneData?.economyTemp?.value, expectedZoneData.economyTemp.value)
                LoggerUtils.warning(TAG, warnMsg + dumpMsg)
                return ResultInfo.failureWithFailureReason(warnMsg)
            }

            // Deroga matters only while the actual zone runs a time program; in any other mode a
            // different deroga is accepted.
            if ((actualZoneData!!.mode?.value == eZoneMode.TimeProg) && (actualZoneData.deroga != expectedZoneData.deroga)) {

                val warnMsg = "\"ZoneData.Deroga\" is different from the expected value (GW_${appState.currentGatewayId}/Zone_${entry.key})"
                val dumpMsg = dumpActualAndExpected(actualZoneData.deroga, expectedZoneData.deroga)
                LoggerUtils.warning(TAG, warnMsg + dumpMsg)
                return ResultInfo.failureWithFailureReason(warnMsg)
            }

            // Runs after the deroga check, so a deroga mismatch is reported before a mode change.
            if (actualZoneData.mode?.value != expectedZoneData.mode?.value) {

                val warnMsg = "\"ZoneData.Mode\" is different from the expected value (GW_${appState.currentGatewayId}/Zone_${entry.key})"
                val dumpMsg = dumpActualAndExpected(actualZoneData.mode?.value, expectedZoneData.mode?.value)
                LoggerUtils.warning(TAG, warnMsg + dumpMsg)
                return ResultInfo.failureWithFailureReason(warnMsg)
            }
        }

        // 8) assert (DataItems)
        DataItemHelper.slpDataItems(true).forEach {
            // Each SLP item is checked at zone 0 only. Items not requested pass, and the first
            // mismatch returns.
            val result = this.checkItem(it, 0, StringBuilder())
            if (!result.first) {
                return ResultInfo.failureWithFailureReason(result.second)
            }
        }

        return ResultInfo.success()
    }

    /**
     * Example: PlantMode requested, mode was heating before and is cooling now, so this returns
     * true. Without PlantMode in the request it returns false whatever the modes.
     */
    private fun skipComfortTempCheck(plantData: PlantData?): Boolean {

        if (!this.dataItemIds.contains(eDataItemId.PlantMode)) {
            return false
        }

        // PlantMode changed -> TEMP setpoint must change, too
        // but unknown how long it will take ...
        if (PlantModeHelper.isCooling(plantData?.plantMode?.value) || PlantModeHelper.isCooling(this.expectedPlantData?.plantMode?.value)) {
            // zone temperature setpoint is subject to change: check it later
            return true
        }

        return false
    }

    /**
     * Returns (passed, message). The message is empty on a pass, since errMsg is cleared, and
     * holds the warning appended to errMsg on a mismatch. Unrequested items pass at once.
     */
    private fun checkItem(dataItemId: eDataItemId, zoneNumber: Int, errMsg: StringBuilder): Pair<Boolean, String> {

        if (!this@SynchronizeDataAsyncOperation.dataItemIds.contains(dataItemId)) {
            return Pair(true, errMsg.clear().toString())
        }

        val dataItemKey = Pair(dataItemId, zoneNumber)
        val expectedValue = this@SynchronizeDataAsyncOperation.expectedDataItems[dataItemKey]
        val actualValue = this@SynchronizeDataAsyncOperation.currentDataItems[dataItemKey]
        // An item missing from both maps compares null with null and passes. One missing on only
        // one side fails.
        if (expectedValue?.value != actualValue?.value) {

            val warnMsgBuilder = StringBuilder()
            warnMsgBuilder.append("DataItem \"$dataItemId\" is different from the expected value (GW_${appState.currentGatewayId}")
            // Zone 0 means a plant-level item, so no zone suffix is added.
            if (zoneNumber > 0) {
                warnMsgBuilder.append("/Zone_$zoneNumber")
            }
            val warnMsg = warnMsgBuilder.append(dumpActualAndExpected(actualValue?.value, expectedValue?.value)).toString()

            LoggerUtils.warning(TAG, warnMsg)
            return Pair(false, errMsg.append(warnMsg).toString())
        }

        return Pair(true, errMsg.clear().toString())
    }

    override val explicitlyRequestedByUser = false

    override val hasTargetZone: Boolean
        get() = false

    /**
     * Marks this operation as a synchronization for the base class.
     */
    override val performsSynchronization = true

    /**
     * Records the database state as the expected values. doRunAsync later compares the fetched
     * data with it.
     */
    override fun onBeforeEnqueue() {

        this.expectedPlantData = this.database.plantDataRealm.get(this@SynchronizeDataAsyncOperation.appState.currentGatewayId)

        // Zone 0 is skipped, so plant-level data has no zone entry.
        this.zoneSet.filter { it != 0 }.forEach {

            var zoneData = this.database.zoneDataRealm.get(this@SynchronizeDataAsyncOperation.appState.currentGatewayId, it)
            // With no stored zone data, the checks compare against a default ZoneData.
            if (zoneData == null) {
                // no stored zone data: expect an empty one
                zoneData = ZoneData()
            }

            this.expectedZoneDataMap[it] = zoneData
        }

        // Uses the same filter as doRunAsync so the expected and current keys line up.
        val actualDataItems = this.database.dataItemRealm
            .where(this.appState.currentGatewayId, this.dataItemIds.toList())
            ?.filter { it.zone == 0 || this.zoneSet.contains(it.zone) }

        this.expectedDataItems = actualDataItems
            ?.associateBy { Pair(it.itemId, it.zone) }
            ?: mapOf()
    }

    // Unifies two synchronizations into one covering the data items and zones of both
    fun merge(other: SynchronizeDataAsyncOperation): SynchronizeDataAsyncOperation {

        // Uses other's app state and the union of ids and zones. The three-argument constructor
        // means the default delay, even for two SLP-only operations. The result's expected values
        // stay empty until its own onBeforeEnqueue runs.
        return SynchronizeDataAsyncOperation(
            other.appState,
            this.dataItemIds.plus(other.dataItemIds),
            this.zoneSet.plus(other.zoneSet)
        )
    }

    companion object {

        private val TAG = SynchronizeDataAsyncOperation::class.java.simpleName
    }
}
