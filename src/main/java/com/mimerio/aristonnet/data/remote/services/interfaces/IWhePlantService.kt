/*
 * Covers the remote calls for Whe plants: listing them, reading their data in several variants,
 * and reading settings, step items and bus errors. It also changes mode, settings, name,
 * measurement system and remote control. Reads that take an ICacheExpirationPolicy leave freshness
 * to the caller, and each mode setter takes both the new and the old mode. Four members take no
 * token, do not suspend and return plain values instead of a result.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase

interface IWhePlantService
{
    // um is an eMeasurementSystem, the same type that setMeasurementSystem writes.
    suspend fun getFuncStepItems(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem, policy: ICacheExpirationPolicy): IResultInfoWithT<List<WheStepItem>>
    // Takes only the token: no gatewayId, cache policy or requesting operation.
    suspend fun myPlants(authToken: AuthToken): IResultInfoWithT<List<WhePlant>>

    // The four data getters share one shape. requestingOperation may be null (the login tasks pass none), while
    // isFirstRoundTrip and invalidateCache default to false when omitted.
    suspend fun getData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, requestingOperation : AsyncOperationBase?, isFirstRoundTrip: Boolean = false, invalidateCache: Boolean = false): IResultInfoWithT<WhePlantData>
    suspend fun getSeData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, requestingOperation : AsyncOperationBase?, isFirstRoundTrip: Boolean = false, invalidateCache: Boolean = false): IResultInfoWithT<WheSePlantData>
    suspend fun getMedData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, requestingOperation : AsyncOperationBase?, isFirstRoundTrip: Boolean = false, invalidateCache: Boolean = false): IResultInfoWithT<WheMedPlantData>
    suspend fun getSlpData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, requestingOperation : AsyncOperationBase?, isFirstRoundTrip: Boolean = false, invalidateCache: Boolean = false): IResultInfoWithT<WheSlpPlantData>
    // Besides the cache policy, it needs a LocaleShared systemCulture, the only locale parameter
    // in this interface.
    suspend fun getBusErrors(authToken: AuthToken, gatewayId: String, systemCulture: LocaleShared, policy: ICacheExpirationPolicy): IResultInfoWithT<List<BusError>>

    suspend fun setMeasurementSystem(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem): IResultInfoWithT<Unit>
    suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String): IResultInfoWithT<Unit>
    // This is the suspending overload, which needs a token. A call with only a gatewayId and an
    // optional plant resolves to the synchronous isRemoteControlEnabled below instead.
    suspend fun isRemoteControlEnabled(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Boolean>
    suspend fun disableRemoteControl(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit>
    // The pod string and both acceptance flags are passed as given; the signature does not force
    // the flags to be true.
    suspend fun enableRemoteControl(authToken: AuthToken, gatewayId: String, pod: String, acceptTermsAndConds: Boolean, acceptPrivacyPolicy: Boolean): IResultInfoWithT<Unit>
    // Takes the previous mode as well as the new one, as setMedPlantMode and setSePlantMode do,
    // each with its own mode enum.
    suspend fun setPlantMode(authToken: AuthToken, gatewayId: String, newMode: eVelisPlantMode, oldMode: eVelisPlantMode): IResultInfoWithT<Unit>
    // Keyed by eWhePlantSettingId, so a call carries at most one Double per setting; the type also
    // allows an empty map.
    suspend fun setSettings(authToken: AuthToken, gatewayId: String, newValues: Map<eWhePlantSettingId, Double>): IResultInfoWithT<Unit>
    suspend fun getSlpOperativeMode(authToken: AuthToken, gatewayId: String): IResultInfoWithT<eSlpOperativeMode>
    // isVelis defaults to false when omitted; this is the only mode setter with such a flag.
    suspend fun setMedPlantMode(authToken: AuthToken, gatewayId: String, newMode: eMedPlantMode, oldMode: eMedPlantMode, isVelis: Boolean = false): IResultInfoWithT<Unit>
    suspend fun getSmartPlugOptStatus(authToken: AuthToken, gatewayId: String): IResultInfoWithT<eOptStatus>
    suspend fun setSePlantMode(authToken: AuthToken, gatewayId: String, newMode: eSePlantMode, oldMode: eSePlantMode): IResultInfoWithT<Unit>
    suspend fun removePlant(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit>
    suspend fun getSettings(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<WhePlantSetting>>
    // It is synchronous and returns nothing, so it cannot report a failure to the caller.
    fun skipOptIn(gatewayId : String)
    // This member and the next two take an optional WhePlant that defaults to null, and they
    // answer synchronously from a gatewayId without a token.
    fun isRemoteControlOn(gatewayId : String, velisPlant : WhePlant? = null): Boolean
    fun isRemoteControlSupported(gatewayId : String, velisPlant : WhePlant? = null): Boolean
    fun isRemoteControlEnabled(gatewayId: String, velisPlant: WhePlant? = null): Boolean

    // Takes only the token and gatewayId, and its result carries Unit, so no payload comes back.
    suspend fun drTvOptOut(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit>
}
