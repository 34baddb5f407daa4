/*
 * Declares the suspending calls that read and change a plant, each taking an AuthToken and, except
 * the two list calls, a gatewayId. Reads that accept an ICacheExpirationPolicy leave freshness to
 * the caller, while the writes take none. Results come wrapped in IResultInfoWithT, except
 * setLocation, which returns a ProxyResultWithT, so callers check the outcome before using any
 * payload.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.datetime.LocalDateTime

interface IPlantService {
    /**
     * Takes the same parameters as myPlants but yields only a Boolean instead of the plant list;
     * currentPlant may be null.
     */
    suspend fun myPlantsWithErrorCode(authToken: AuthToken, currentPlant: Plant?): IResultInfoWithT<Boolean>
    suspend fun myPlants(authToken: AuthToken, currentPlant: Plant?): IResultInfoWithT<List<Plant>>
    suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String): IResultInfoWithT<Unit>
    suspend fun setLocation(authToken: AuthToken, gatewayId: String, location: Location) : ProxyResultWithT<Unit>
    suspend fun removePlant(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit>
    suspend fun features(authToken: AuthToken, gatewayId: String, eagerMode: Boolean, policy: ICacheExpirationPolicy): IResultInfoWithT<PlantFeatures>
    /**
     * The result carries Unit, so it reports the outcome and no home data; zoneNum may be null,
     * but requestingOperation is required.
     */
    suspend fun getHomeData(authToken: AuthToken, gatewayId: String, zoneNum: Int?, policy: ICacheExpirationPolicy, isFirstRoundTrip: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getPacmanHomeData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, isFirstRoundTrip: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getGswhCommercialHomeData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, isFirstRoundTrip: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getMostRecentActions(authToken: AuthToken, gatewayId: String, zoneNumber: Int?, take: Int): IResultInfoWithT<List<ActionHistoryItem>>
    suspend fun getConsumptionsSettings(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<ConsumptionSettings>
    /**
     * Writes a ConsumptionsSettingsDto, whereas the getter above returns the ConsumptionSettings
     * model, so a value that was read cannot be passed back without conversion.
     */
    suspend fun setConsumptionsSettings(authToken: AuthToken, gatewayId: String, consumptionsSettings: ConsumptionsSettingsDto): IResultInfoWithT<Unit>
    suspend fun remoteControl(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<RemoteControl>
    /**
     * Unlike the other members, it neither suspends nor takes a token.
     */
    fun isMeteringSupported(gatewayId: String): Boolean
    /**
     * requestedOn is a kotlinx LocalDateTime, which carries no time zone.
     */
    suspend fun acceptRemoteControlRequest(authToken: AuthToken, gatewayId: String, requestedOn: LocalDateTime): IResultInfoWithT<Unit>
    suspend fun rejectRemoteControlRequest(authToken: AuthToken, gatewayId: String, requestedOn: LocalDateTime): IResultInfoWithT<Unit>
}
