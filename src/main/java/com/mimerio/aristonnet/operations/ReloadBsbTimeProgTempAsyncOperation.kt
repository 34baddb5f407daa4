/*
 * Reloads the cached data behind one time program for the current gateway, choosing the source by
 * program id. Any id other than Dhw goes to the zone service for that program's zone, while Dhw
 * goes to the plant service's home data. Neither fetched payload is returned; the caller only gets
 * success or a failure reason naming the gateway, plus the zone for zone programs. Policy and
 * program id are set only by the four-argument constructor, which must be used before doRunAsync
 * runs.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class ReloadBsbTimeProgTempAsyncOperation : AsyncOperationBase {
    private val plantService: IPlantService by inject()
    private val zoneService: IZoneService by inject()

    /**
     * Both lateinit fields are assigned only in the four-argument constructor, so reading them in
     * doRunAsync after the one-argument constructor alone throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPolicy: ICacheExpirationPolicy
    private lateinit var mProgId: eProgId
    /**
     * This stays false unless the full constructor receives a non-null flag, and when that
     * argument is omitted it defaults to true.
     */
    private var mExplicitlyRequestedByUser = false
    private var mHasTargetZone = false

    constructor(appState: AppStateSnapshot) : super(eOperationId.ReloadTimeProgTemp, appState) {}

    constructor(
        appState: AppStateSnapshot,
        policy: ICacheExpirationPolicy,
        progId: eProgId,
        explicitlyRequestedByUser: Boolean? = true
    ) :
            this(appState) {
        mPolicy = policy
        mProgId = progId
        // A null flag keeps the false default rather than overriding it.
        if (explicitlyRequestedByUser != null) mExplicitlyRequestedByUser =
            explicitlyRequestedByUser
        // Any program other than Dhw counts as targeting a zone, which matches the branch
        // doRunAsync takes.
        mHasTargetZone = (mProgId != eProgId.Dhw)
    }

    @Suppress("SENSELESS_COMPARISON")
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        if (mProgId != eProgId.Dhw) {
            // The zone number falls back to 0 when the helper yields no zone for this program id.
            val zoneNr = ProgIdHelper.zone(mProgId) ?: 0
            val result = zoneService.getData(
                authToken = appState.authToken,
                gatewayId = appState.currentGatewayId,
                zoneNumber = zoneNr,
                policy = mPolicy,
                requestingOperation = this
            )

            return if (!result.success)
                // Only the success flag is checked, and the zone data itself is not passed back to
                // the caller.
                ResultInfo.failureWithFailureReason("ZoneService.GetData failed (GW_{0}/Zone{1})".formatMe(appState.currentGatewayId, zoneNr))
            else
                ResultInfo.success()
        } else {
            // Dhw has no zone here, so the zone number is -1 and the call is marked as not being
            // the first round trip.
            val result = plantService.getHomeData(
                authToken = appState.authToken,
                gatewayId = appState.currentGatewayId,
                zoneNum = -1,
                policy = mPolicy,
                isFirstRoundTrip = false,
                requestingOperation = this
            )

            return if (!result.success)
                ResultInfo.failureWithFailureReason("PlantService.GetHomeData failed (GW_{0})".formatMe(appState.currentGatewayId))
            else
                ResultInfo.success()
        }
    }

    override val explicitlyRequestedByUser: Boolean
        get() = mExplicitlyRequestedByUser

    override val hasTargetZone: Boolean
        get() = mHasTargetZone

    /**
     * Nothing needs preparing before this operation is queued.
     */
    override fun onBeforeEnqueue() {}
}
