/*
 * Wraps a suspend lambda in an operation with the fixed GenericDelegate id, so ad-hoc work can go
 * wherever an AsyncOperationBase is accepted. The constructor flags are stored privately and
 * exposed unchanged through the overridden properties. The tag is also returned as the analytics
 * event name. doRunAsync calls the lambda with the operation itself, logs and rethrows any
 * exception, and otherwise reports success.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

/** Runs a tagged suspend lambda as a generic delegate operation. */
class DelegateAsyncOperation(
    appState: AppStateSnapshot,
    private val mTag: String,
    private var mTask: suspend (AsyncOperationBase) -> IResultInfoWithT<Unit>,
    private val mHasTargetZone: Boolean,
    private val mIsTrackable: Boolean,
    private val mExplicitlyRequestedByUser: Boolean,
    isWheOperation: Boolean = false
) : AsyncOperationBase(
    appState,
    eOperationId.GenericDelegate,
    isWheOperation
), ITaggableOperation {

    /**
     * Tag strings that callers pass as mTag; because analyticsEventName returns the tag, these
     * values also end up as analytics event names.
     */
    object Tags {
        const val getHomeData = "GetHomeData"
        const val reloadDhw = "ReloadDhw"
        const val loadAtagBoilerSettings = "LoadAtagBoilerSettings"
        const val loadAtagThermostatInfo  = "LoadAtagThermostatInfo"
        const val loadAtagBoilerDiagnosticMenuItems = "LoadAtagBoilerDiagnosticMenuItems"
        const val loadAtagSystemInfoMenuItems = "LoadAtagSystemInfoMenuItems"
        const val fetchReportsData = "FetchReportsData"
        const val saveMaxTemp = "SaveMaxTemp"
        const val saveBufferMode = "SaveBufferMode"
        const val saveBoost = "SaveBoost"
        const val saveVmcImmediateBoost = "SaveVmcImmediateBoost"
        const val saveVmcBoost = "SaveVmcBoost"
        const val saveVmcCov = "SaveVmcCov"
        const val saveVmcHumidity = "SaveVmcHumidity"
        const val saveHybridMode = "SaveHybridMode"
        const val saveTankChargeMode = "SaveTankChargeMode"
        const val saveAutomaticThermoregulation = "SaveAutomaticThermoregulation"
        const val saveQuiet = "SaveQuiet"
        const val saveQuietEm20 = "saveQuietEm20"
        const val saveQuietEm30 = "saveQuietEm30"
        const val saveAntilegionellaTemp = "SaveAntilegionellaTemp"
        const val saveAntilegionellaFreq = "SaveAntilegionellaFreq"
        const val saveAntilegionellaOnOff = "SaveAntilegionellaOnOff"
        const val slpSaveBoost = "SlpSaveBoost"
        const val slpSaveAntilegionella = "SlpSaveAntilegionella"
        const val slpTogglePreHeating = "SlpTogglePreHeating"
    }

    /**
     * Returns the constructor tag as given; nothing here checks it against the Tags values.
     */
    override val tag get() = mTag

    override val explicitlyRequestedByUser: Boolean
        get() = mExplicitlyRequestedByUser
    /**
     * Same string as tag, so two delegate operations with the same tag produce the same event
     * name.
     */
    override val analyticsEventName: String
        get() = mTag
    override val isTrackable: Boolean
        get() = mIsTrackable
    override val hasTargetZone: Boolean
        get() = mHasTargetZone

    /**
     * The IResultInfoWithT returned by the lambda is not inspected: a lambda that returns a failed
     * result still yields ResultInfo.success() here, and only an exception makes the run fail.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        try {
            // Passing this gives the lambda the running operation, so it can read its state while
            // it works.
            mTask(this)
        } catch (ex: Exception) {
            // Catching Exception also catches coroutine cancellation, but every caught exception
            // is rethrown unchanged after logging, so callers of doRunAsync still see the original
            // type.
            ex.printStackTrace()
            LoggerUtils.error("DelegateAsyncOperation", "Exception in doRunAsync ${ex.message}")
            throw ex
        }
        return ResultInfo.success()
    }
}
