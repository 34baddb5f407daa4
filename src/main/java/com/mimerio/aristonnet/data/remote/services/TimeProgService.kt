/*
 * Loads one time program for a gateway, using the stored copy unless the cache policy reports it
 * expired. On a refresh, the plant's isBsb flag picks one of two proxies, and a missing plant uses
 * the standard one. The matching entry of the response is mapped through PackedWeeklyPlan into a
 * TimeProg, adjusted by TimeProgHelper, stored and returned. When the response lacks the requested
 * program, any stored copy is deleted and a success with a null result is returned.
 * updateProgramAfterComfortPrediction maps a zone number to its program and bypasses the cache
 * when forceReload is set. Exceptions are not caught here and reach the caller.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.helpers.TimeProgHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.infrastructures.enumerate

import org.koin.core.component.inject

class TimeProgService : ServiceBase(), ITimeProgService {

    private val timeProgProxy: ITimeProgProxy by inject()
    private val bsbTimeProgProxy: IBsbTimeProgProxy by inject()

    override suspend fun updateProgramAfterComfortPrediction(appState: IReadOnlyAppState, zoneNumber: Int, forceReload: Boolean): IResultInfoWithT<TimeProg> {
        // The heating programs ChZn1 … ChZn6 carry their zone's number as value.
        val progId = eProgId.values().first { it.value == zoneNumber }
        // alwaysExpired forces a fetch, while default lets a fresh stored copy be reused.
        return getTimeProg(appState.authToken, appState.currentGatewayId, progId,
            if (forceReload) CacheExpirationPolicy.alwaysExpired else CacheExpirationPolicy.default)
    }

    override suspend fun getTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        progId: eProgId,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<TimeProg> {

        // The result is nullable, and the last branch asserts it non-null, so serving from the
        // store relies on the policy reporting a missing program as expired.
        val timeProgFromDb = database.timeProgRealm.tryGet(
            gatewayId,
            progId
        )
        if (policy.isExpiredTimeProg(timeProgFromDb)) {
            val plant = database.plantRealm.get(gatewayId)
            // A plant flagged isBsb goes to the BSB proxy. Anything else, including no stored
            // plant, goes to the standard proxy.
            val response = if (plant == null || !plant.isBsb)
                timeProgProxy.getTimeProgs(
                    authToken, gatewayId, progId.enumerate().toList()
                )
            else
                bsbTimeProgProxy.getTimeProgs(
                    authToken, gatewayId, progId.enumerate().toList()
                )
            if (response.success) {
                // A null result is treated as empty, which leads to the removal branch below.
                val timeProgsMap = response.result ?: emptyMap()
                // Only the entry keyed by the requested program is used, even if the response
                // carries others.
                val timeProgsDefined = timeProgsMap.filter { ele -> ele.key == progId }.toList()
                if (timeProgsDefined.any()) {
                    val timeProgMap = timeProgsDefined.first()
                    val packedWeeklyPlan = coreObjMapper.map(
                        timeProgMap.second,
                        PackedWeeklyPlan()
                    )
                    val newTimeProg = TimeProg().also {
                        it.gatewayId = gatewayId
                        it.progId = timeProgMap.first
                        it.weeklyPlan = packedWeeklyPlan.toWeeklyPlan()
                        // The adjustment runs before storing, so the saved copy already includes
                        // it.
                        with(TimeProgHelper) { it.fixExtendedWeeklyPlanIfNeeded(database) }
                    }
                    database.timeProgRealm.addOrUpdate(newTimeProg)
                    return ResultInfo.success(newTimeProg)
                } else {
                    // The remote side has no such program, so any stored copy is deleted and later
                    // reads will not return outdated data.
                    database.timeProgRealm.get(
                        gatewayId,
                        progId
                    )?.let {
                        database.timeProgRealm.remove(it)
                    }
                    return ResultInfoWithT(true, null)
                }
            } else {
                // A failed response becomes a failure with no result, carrying the response's own
                // failure reason.
                return ResultInfo.failureWithFailureReasonAndNull(response.failureReason())
            }
        } else return ResultInfo.success(timeProgFromDb!!)
    }
}
