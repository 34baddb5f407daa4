/*
 * Describes shared app session state: auth and status tokens, the current gateway with its product
 * type, demo, connection and maintenance flags, a time-keyed map of HTTP request entries and the
 * app options. Many members are settable, and takeSnapshot yields an AppStateSnapshot for
 * consumers that need a fixed copy.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.domain.models.PlannedMaintenance
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Transient

interface IReadOnlyAppState {
    var authToken: AuthToken

    var statusToken: String?
    var statusTokenExpiresAt: Long
    var loginWorkflowCompleted: Boolean
    val hasCurrentGateway: Boolean
    val currentGatewayId: String
    val currentPlantIsWhe: Boolean
    val productType: eProductType
    var demoMode: Boolean
    var hasLowPressurePrediction: MaintenancePredictionState?
    var hasPlannedMaintenance: PlannedMaintenance?
    var preHeatingStoppedWorking: Boolean

    var notConnectedWithGateway: Boolean

    var httpRequest: Map<LocalDateTime, String>
    @Transient
    var changed: (() -> Unit)?

    fun isTouUser(): Boolean
    fun takeSnapshot(zone: Int = 0): AppStateSnapshot
    fun invalidateStatusToken()
    fun setCurrentGatewayId(gateway: String, type: eProductType)
    fun resetPlants()

    var appOptions: IAppOptions
}
