/*
 * Sends the geofence events stored on this device to the server for Hea products, then clears them
 * locally. The engine calls execute, which skips other product types, saves the cancellation scope
 * and checks it, then runs the push. Other callers use pushGeofences, which turns any exception
 * into a failure result. The private push uses a flag guarded by pushLocker so that only one push
 * runs at a time. It first makes sure the auth token is valid, then maps each stored record to a
 * DTO with device details, sends them all, unsubscribes any handles the server returns, and
 * removes the sent records.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.GeofenceDtoV2
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import kotlinx.coroutines.CoroutineScope

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One synchronization executor running at the given priority; Koin resolves each `by inject()`
 * dependency lazily on first access.
 */
class GeofenceSynchronizationExecutor(priority: eExecutorPriority) :
    DataSynchronizationExecutorBase(priority), IDataSynchronizationExecutor, KoinComponent {
    /**
     * True while a push is in progress; it is read and written only inside lock(pushLocker), so
     * concurrent callers see one consistent value.
     */
    private var pushing = false
    private val pushLocker = Any()

    // injections
    private val geofenceSynchronizationExecutorSettings :IGeofenceSyncronizationExecutorSettings by inject()
    private val geofenceProxy : IGeofenceProxy by inject()
    private val authService : IAuthService by inject()
    private val renewalService : IAuthTokenRenewalService by inject()
    private val geofencingService : IGeofencingService by inject()
    private val mobileDeviceInfo: IMobileDeviceInfo by inject()

    /**
     * execute does not return the push result, so callers that need success or the failure reason
     * use pushGeofences instead.
     */
    override suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope) {
        if (appState.productType != eProductType.Hea)
            return

        // Stores the scope for the base-class cancellation check that follows, before any work
        // starts.
        mCancellationToken = cancellationToken
        throwTaskCanceledExceptionIfNeeded()
        _pushGeofences(appState.authToken)
    }

    /**
     * Entry point outside the engine loop: logs the call and converts any Exception into a plain
     * failure instead of letting it propagate.
     */
    fun pushGeofences(authToken: AuthToken): IResultInfo {
        try {
            LoggerUtils.info(
                "GeofenceSynchronizationExecutor",
                "PushGeofences called with authToken: $authToken")
            return _pushGeofences(authToken)
        } catch (e: Exception) {
            LoggerUtils.error(
                "GeofenceSynchronizationExecutor",
                "Error in pushGeofences: ${e.stackTraceToString()}"
            )
            return ResultInfo.failure()
        }
    }

    /**
     * Returns success if nothing is stored or the push succeeds. It returns a failure with a
     * reason if another push is running, no token can be obtained or renewed, or the server
     * rejects the push.
     */
    private fun _pushGeofences(authToken: AuthToken): IResultInfo {
        // Only one push may run at a time
        var resultLock: IResultInfo? = null
        // The flag is tested and set in one locked block so two callers cannot both start; the
        // second caller gets a failure immediately rather than waiting.
        lock(pushLocker) {
            if (pushing) {
                LoggerUtils.info(
                    "GeofenceSynchronizationExecutor",
                    "Another thread is already pushing geofences")
                resultLock = ResultInfo.failureWithFailureReason("Another thread is already pushing geofences")
            } else
                pushing = true
        }
        if (resultLock != null)
            return resultLock!!
        // From here on, the finally block clears the flag on every exit, including early returns
        // and exceptions; without it, one failed push would block all later ones.
        try {
            var authToken = authToken
            // An unauthenticated token is replaced by one built from the most recent stored login;
            // if that one is also unauthenticated, it gets one renewal attempt before the push
            // gives up.
            if (!authToken.authenticated) {
                LoggerUtils.info("GeofenceSynchronizationExecutor", "Executing Database.Logins.tryGetMostRecent")
                val loginInfo = database.loginRealm.tryGetMostRecent()
                LoggerUtils.info("GeofenceSynchronizationExecutor",
                    "Executing Database.Logins.AuthService.createAuthToken")
                val token = if (loginInfo != null) authService.createAuthToken(loginInfo)
                else null
                if (token == null) {
                    LoggerUtils.warning(
                        "GeofenceSynchronizationExecutor",
                        "Cannot obtain an AuthToken")
                    return ResultInfo.failureWithFailureReason("Cannot obtain an AuthToken")
                } else if (!token.authenticated) {
                    LoggerUtils.info("GeofenceSynchronizationExecutor", "Executing AuthToken.tryRenewAsync")
                    token.tryRenew(renewalService)
                    if (!token.authenticated) {
                        LoggerUtils.warning(
                            "GeofenceSynchronizationExecutor",
                            "Renewing AuthToken failed")
                        return ResultInfo.failureWithFailureReason("Renewing AuthToken failed")
                    }
                }
                authToken = token
            }
            // All stored geofences go in a single request; an empty store counts as success
            // without contacting the server.
            val geofences = database.geofenceRealm.getAll()
            if (geofences.isEmpty())
                return ResultInfo.success()

            val geofenceDto = mutableListOf<GeofenceDtoV2>()
            for (g in geofences) {
                val gg = GeofenceDtoV2()
                // Every DTO carries the same device id and device details; only the gateway,
                // timestamp and event come from the stored record.
                gg.mobileDeviceId = geofenceSynchronizationExecutorSettings.uniqueDeviceId
                gg.gatewayId = g.gatewayId
                gg.timestamp = DateHelper.toInt64(g.timestamp)
                gg.event = g.event

                val mi = MobileDeviceInfoDto()
                mi.manufacturer = mobileDeviceInfo.manufacturer
                mi.model =mobileDeviceInfo.model
                mi.operatingSystemVersion = mobileDeviceInfo.operatingSystemVersion
                gg.mobileDeviceInfo = mi

                geofenceDto.add(gg)
            }
            LoggerUtils.info("GeofenceSynchronizationExecutor",
                "Executing GeofenceProxy.push")
            val pushResult = geofenceProxy.pushSync(authToken, geofenceDto)
            if (!pushResult.success) {
                var failureReason = pushResult.failureReason()
                LoggerUtils.warning(
                    "GeofenceSynchronizationExecutor",
                    "GeofenceProxy.Push failed ($failureReason)")
                return ResultInfo.failureWithFailureReason(failureReason)
            }
            // The server may return handles to unsubscribe from; a null result or null list means
            // there is nothing to unsubscribe.
            val unsubscribeList = pushResult.result?.unsubscribeList
            if (unsubscribeList != null) {
                for (h in unsubscribeList) {
                    geofencingService.unsubscribe(h)
                }
            }
            // Local records are removed only after a successful push, so a failed push leaves them
            // in place for the next run.
            for (g in geofences) {
                database.geofenceRealm.remove(g)
            }

            return ResultInfo.success()
        } finally {
            lock(pushLocker) {
                pushing = false
            }
        }
    }
}
