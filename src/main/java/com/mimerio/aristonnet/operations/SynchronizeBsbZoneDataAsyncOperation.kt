/*
 * Checks, after a change to a zone has been queued, that the server and the local database agree
 * on the zone's values. onBeforeEnqueue must run first: it copies the stored BsbZoneData for the
 * current gateway and zone into mExpected as the baseline. doRunAsync then calls the zone service
 * with the alwaysExpired policy and reads the record for the same gateway and zone from the
 * database again. It compares the mode and four setpoints against that baseline, in a fixed order.
 * The first difference is logged as a warning and returned as a failure.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SynchronizeBsbZoneDataAsyncOperation(mAppState: AppStateSnapshot) : AsyncOperationBase(mAppState, eOperationId.SynchronizeBsbZoneData, false), KoinComponent {

    override var explicitlyRequestedByUser: Boolean = false
        private set
    /**
     * Holds the baseline that doRunAsync compares against. It stays an empty BsbZoneData until
     * onBeforeEnqueue replaces it, so running without enqueueing compares against default values.
     */
    private var mExpected: BsbZoneData = BsbZoneData()
    /**
     * Koin resolves the service lazily, on first access inside doRunAsync, not at construction.
     */
    private val zoneService: IZoneService by inject<IZoneService>()

    override val performsSynchronization: Boolean = true
    override val hasTargetZone: Boolean = true

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // If the service call fails, the operation returns early and no field is compared.
        val zoneResult = zoneService.getData(appState.authToken, appState.currentGatewayId, appState.currentZoneNumber, CacheExpirationPolicy.alwaysExpired, this)
        if (!zoneResult.success)
            // The {0} and {1} slots take the gateway id and zone number. For gateway 7 and zone 2
            // the message ends "(GW_7/Zone_2)".
            return ResultInfo.failureWithFailureReason("ZoneService.GetHomeData failed (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber))

        // This is null when the database holds no record for the pair. Each safe call below then
        // yields null, which counts as a mismatch unless the expected value is also null.
        val currentData = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
        // The mode is checked first and its value is compared, not the object. A missing record
        // gives null against the baseline mode value and fails here.
        if(currentData?.mode?.value != mExpected.mode.value) {
            val message = "\"ZoneData.Mode\" is different from the expected value (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber) +
                    AsyncOperationBase.dumpActualAndExpected(currentData?.mode?.value, mExpected.mode.value)
            LoggerUtils.warning("SynchronizeBsbZoneDataAsyncOperation", message)
            return ResultInfo.failureWithFailureReason(message)
        }

        // The checks run in order and each returns on failure. Only the first differing field is
        // reported, and later fields are not examined.
        if(currentData?.chComfortTemp?.value != mExpected.chComfortTemp?.value) {
            val message = "\"ZoneData.ChComfortTemp\" is different from the expected value (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber) +
                    AsyncOperationBase.dumpActualAndExpected(currentData?.chComfortTemp?.value, mExpected.chComfortTemp?.value)
            LoggerUtils.warning("SynchronizeBsbZoneDataAsyncOperation", message)
            return ResultInfo.failureWithFailureReason(message)
        }

        if(currentData?.chReducedTemp?.value != mExpected.chReducedTemp?.value) {
            val message = "\"ZoneData.ChReducedTemp\" is different from the expected value (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber) +
                    AsyncOperationBase.dumpActualAndExpected(currentData?.chReducedTemp?.value, mExpected.chReducedTemp?.value)
            LoggerUtils.warning("SynchronizeBsbZoneDataAsyncOperation", message)
            return ResultInfo.failureWithFailureReason(message)
        }

        // The cooling setpoints use the same rule as the heating setpoints above.
        if(currentData?.coolComfortTemp?.value != mExpected.coolComfortTemp?.value) {
            val message = "\"ZoneData.CoolComfortTemp\" is different from the expected value (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber) +
                    AsyncOperationBase.dumpActualAndExpected(currentData?.coolComfortTemp?.value, mExpected.coolComfortTemp?.value)
            LoggerUtils.warning("SynchronizeBsbZoneDataAsyncOperation", message)
            return ResultInfo.failureWithFailureReason(message)
        }

        if(currentData?.coolReducedTemp?.value != mExpected.coolReducedTemp?.value) {
            val message = "\"ZoneData.CoolReducedTemp\" is different from the expected value (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber) +
                    AsyncOperationBase.dumpActualAndExpected(currentData?.coolReducedTemp?.value, mExpected.coolReducedTemp?.value)
            LoggerUtils.warning("SynchronizeBsbZoneDataAsyncOperation", message)
            return ResultInfo.failureWithFailureReason(message)
        }

        // This is reached only when the mode and all four setpoints equal the baseline.
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // A missing record leaves an empty BsbZoneData as the baseline rather than null.
        mExpected = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber) ?: BsbZoneData()
    }
}
