/*
 * Keeps a local database copy of water-heater plants, their data, settings, bus errors, step items
 * and remote-control state in sync with remote proxies. Read methods follow one path: ask an
 * ICacheExpirationPolicy about the stored rows, return them while fresh, otherwise call a proxy,
 * map the DTOs with coreObjMapper, replace the gateway's stored rows and return the mapped result.
 * Write methods call the proxy first and change the local copies only after it succeeds.
 * Remote-control state lives in the remote-control and plant-preference stores; the synchronous
 * isRemoteControl* checks read only those stores and the plant row. The plant row must already be
 * stored (as myPlants stores it) for getSettings, skipOptIn and the type-dependent dispatch to
 * work.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eGwCommunicationState
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResult
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.MutableResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import org.koin.core.component.inject

/**
 * The proxies below use Koin's lazy inject delegate, so each is resolved on first use rather than
 * at construction. database, appSettings, appState and coreObjMapper come from ServiceBase.
 */
class WhePlantService: ServiceBase(), IWhePlantService {

    /**
     * Used only by getBusErrors.
     */
    private val busErrorProxy: IBusErrorProxy by inject()

    /**
     * Serves the plain plant data in getData and setPlantMode.
     */
    private val velisPlantDataProxy: IWhePlantDataProxy by inject()

    /**
     * SuperEfficient plants: settings, data and plant mode.
     */
    private val velisPlantSeDataProxy: IWheSePlantDataProxy by inject()

    /**
     * Shared by the Med, Andris, PowerRussis, VelisThree and VelisThreeUcraina types for settings;
     * also serves getMedData and setMedPlantMode.
     */
    private val velisPlantMedDataProxy: IWheMedPlantDataProxy by inject()

    /**
     * SplitLongPipe plants; its settings and data calls also take the plant's measurement system.
     */
    private val velisPlantSlpDataProxy: IWheSlpPlantDataProxy by inject()

    /**
     * Opt-in, opt-out and consent-status calls behind every remote-control and smart-plug method
     * here.
     */
    private val velisRemoteControlProxy: IWheRemoteControlProxy by inject()

    /**
     * Plant-level calls: listing, step items, gateway info, removal, renaming and measurement
     * system.
     */
    private val velisPlantProxy: IWhePlantProxy by inject()

    override suspend fun myPlants(authToken: AuthToken): IResultInfoWithT<List<WhePlant>> {
        // The throttle timestamp lives on the default preference row, which this method rewrites
        // after each successful fetch. Example: last fetch 20 s ago returns the stored list; 40 s
        // ago goes to the server.
        val pref = database.preferenceRealm.getDefault()

        val diffTime = DateHelper.subtract(
            DateHelper.now,
            pref.lastVelisMyPlants
        )

        // The plant list is read from the server at most once every 35 seconds
        if(diffTime.totalSeconds < 35.0)
            // The stored list is returned as is, without filtering by owner.
            return ResultInfo.success(database.whePlantRealm.getAll())

        val res = velisPlantProxy.allMy(authToken)
        // On failure nothing is written, including the timestamp, so the next call tries the
        // server again at once.
        if(!res.success)
        {
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }
        // Mapped plants whose type is not in supportedWheTypes are dropped, filterIsInstance
        // removes null entries, and a null server result becomes an empty list.
        val plants = res.result?.map {
            coreObjMapper.map(it, WhePlant())
        }?.filter {
            appSettings.supportedWheTypes.contains(it?.wheType)
        }?.toList()?.filterIsInstance<WhePlant>() ?: listOf()

        // Every stored plant is deleted before re-adding, so plants the server no longer returns,
        // or that became unsupported, disappear; an empty server list empties the store.
        database.whePlantRealm.removeAll()

        plants.forEach {
            // Stamps each plant with the requesting user's name before saving.
            it.owner = authToken.username
            database.whePlantRealm.addOrUpdate(it)
        }

        // The timestamp is written only here, after a successful refresh, so it starts the
        // 35-second window.
        pref.lastVelisMyPlants = DateHelper.now
        database.preferenceRealm.addOrUpdate(pref)

        return ResultInfo.success(plants)
    }

    override suspend fun getBusErrors(
        authToken: AuthToken,
        gatewayId: String,
        systemCulture: LocaleShared,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<BusError>> {

        val cached = database.busErrorRealm.where(gatewayId)
        // The forced unwrap relies on the policy treating a null cached list as expired.
        if(!policy.isExpiredListBusError(cached)) return ResultInfo.success(cached!!)

        val res = MutableResultInfoWithT<List<BusError>>()

        val res2 = busErrorProxy.all(authToken, gatewayId, systemCulture)
        // A failed call returns the freshly created result object with none of its fields set
        // here, and the stored errors stay in place.
        if(!res2.success)
            return res

        // last must be read before the deletion below, because when currentGatewayId equals
        // gatewayId that deletion would remove it. With a non-null last, firstError is true when
        // last belongs to another gateway. Example: current gateway "A", request for "B", last
        // from "A" gives firstError = true.
        val last = database.busErrorRealm.where(appState.currentGatewayId)?.firstOrNull { !it.isBlocking && !it.showWarning }
        val firstError = last?.gatewayId != gatewayId || (last?.showWarning ?: false)

        // Old errors for this gateway are removed first, so errors the server no longer reports do
        // not linger.
        database.busErrorRealm.where(gatewayId)?.forEach {
            database.busErrorRealm.remove(it)
        }

        val plants = res2.result?.map {
            coreObjMapper.map(it, BusError())
        }?.toList()

        plants?.forEach {
            if(it != null)
            {
                // showWarning is overwritten only when a reference error was found; otherwise each
                // error keeps the value the mapper gave it.
                if(last != null && it.gatewayId == gatewayId)
                {
                    it.showWarning = firstError
                }

                database.busErrorRealm.addOrUpdate(it)
            }
        }

        // Null mapped entries are left out of the result; a null server list yields a successful
        // result whose list is null.
        res.result = plants?.filterNotNull()
        res.success = true

        return res
    }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase?,
        isFirstRoundTrip: Boolean,
        invalidateCache: Boolean
    ): IResultInfoWithT<WhePlantData> {

        val cached = database.whePlantDataRealm.get(gatewayId)
        // invalidateCache skips the policy and always goes to the server; the forced unwrap relies
        // on the policy treating null as expired.
        if(!invalidateCache && !policy.isExpiredWhePlantData(cached)) return ResultInfo.success(cached!!)

        val res = velisPlantDataProxy.getData(authToken, gatewayId)
        if(!res.success)
        {
            // Only the first round trip spends an extra call on diagnosing the failure; later
            // failures just return the mapped status reason.
            if(!isFirstRoundTrip)
                return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

            // The gateway-info probe decides whether the stored plant is marked GatewayOffline or
            // ServerError; if the plant is not stored, nothing is written.
            val isOffline = isGatewayOffline(authToken, gatewayId)

            val plant = database.whePlantRealm.get(gatewayId)

            val communicationState = if(isOffline) eGwCommunicationState.GatewayOffline else eGwCommunicationState.ServerError
            if(plant != null)
            {
                plant.communicationState = communicationState
                database.whePlantRealm.addOrUpdate(plant)
            }

            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }
        var data: WhePlantData? = null
        // A non-null body is stored without any check on requestingOperation, unlike getSeData,
        // getMedData and getSlpData.
        if(res.result != null)
        {
            data = coreObjMapper.map(res.result, WhePlantData())
            data?.let {
                database.whePlantDataRealm.addOrUpdate(
                    it
                )
            }
        }
        else
        {
            // An empty body removes the stored row only when an operation is given and
            // cancelNotRequested is true; with no operation the old row stays.
            if(requestingOperation != null && with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                database.whePlantDataRealm.remove(gatewayId)
        }

        // Success can carry null data when the server sent no body.
        return ResultInfoWithT(true, data)
    }

    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<WhePlantSetting>> {

        val dbSettings = database.whePlantSettingRealm.where(gatewayId)

        // The forced unwrap relies on the policy treating a null list as expired.
        if(!policy.isExpiredListWheSettings(dbSettings)) return ResultInfo.success(dbSettings!!)

        // Precondition: the plant must be stored, or the unwrap throws NullPointerException.
        val ePlantType = database.whePlantRealm.get(gatewayId)
        // valueOf runs before the dispatch, so every type reaching this line needs an eWheTypeDto
        // constant of the same name, else IllegalArgumentException.
        val eType = eWheTypeDto.valueOf(ePlantType!!.wheType.name)

        // The Med-family types share one proxy and pass their type along; SuperEfficient needs no
        // type, SplitLongPipe passes the stored measurement system, and any other type throws.
        val res: ProxyResultWithT<*> = when(ePlantType.wheType)
        {
            eWheType.SuperEfficient -> velisPlantSeDataProxy.getSettings(authToken, gatewayId)
            eWheType.Med -> velisPlantMedDataProxy.getSettings(authToken, gatewayId, eType)
            eWheType.Andris -> velisPlantMedDataProxy.getSettings(authToken, gatewayId, eType)
            eWheType.SplitLongPipe -> {
                val umsys = ePlantType.umsys
                velisPlantSlpDataProxy.getSettings(authToken, gatewayId, umsys)
            }
            eWheType.PowerRussis -> velisPlantMedDataProxy.getSettings(authToken, gatewayId, eType)
            eWheType.VelisThree -> velisPlantMedDataProxy.getSettings(authToken, gatewayId, eType)
            eWheType.VelisThreeUcraina -> velisPlantMedDataProxy.getSettings(authToken, gatewayId, eType)
            else -> throw IllegalArgumentException()
        }

        if(!res.success)
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        // The proxy result is read as a map from setting-id DTO to value. Each value must be a
        // Number, and each key's value must match some eWhePlantSettingId.value, or first throws
        // NoSuchElementException.
        val lista = (res.result as Map<ePlantSettingIdDto, Any>?)?.map {
            val item = WhePlantSetting()

            item.gatewayId = gatewayId
            item.value = (it.value as Number).toDouble()
            val id = it.key.value
            item.settingId =
                eWhePlantSettingId.values().first { e -> e.value == id }

            item
        }?.toTypedArray()

        // Stored settings are cleared even when the server returns none, so an empty or null
        // result leaves no settings and returns an empty list.
        database.whePlantSettingRealm.removeWhere(gatewayId)

        if(!lista.isNullOrEmpty())
        {
            lista.forEach {
                database.whePlantSettingRealm.addOrUpdate(it)
            }
        }

        return ResultInfo.success(lista?.toList() ?: listOf())
    }

    override suspend fun getFuncStepItems(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<WheStepItem>> {

        val dbItems = database.wheStepItemRealm.where(gatewayId)

        // The forced unwrap relies on the policy treating null as expired.
        if(!policy.isExpiredWheStepItem(dbItems)) return ResultInfo.success(dbItems!!)

        // The measurement system goes only to the request; stored items are looked up by gatewayId
        // alone.
        val res = velisPlantProxy.getFuncStepItems(authToken, gatewayId, um)
        if(!res.success)
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        val items = res.result?.map {
            // Each item is created with gatewayId already set before the mapper fills it.
            coreObjMapper.map(it, WheStepItem().apply { this.gatewayId = gatewayId })
        }?.toTypedArray()

        // Old items for the gateway are removed before the new ones are written.
        database.wheStepItemRealm.removeWhere(gatewayId)
        items?.forEach {
            database.wheStepItemRealm.addOrUpdate(it)
        }

        // Null entries are dropped, and a null server result becomes an empty list.
        return ResultInfo.success(items?.filterNotNull() ?: listOf())
    }

    override suspend fun getSeData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase?,
        isFirstRoundTrip: Boolean,
        invalidateCache: Boolean
    ): IResultInfoWithT<WheSePlantData> {

        val cached = database.wheSePlantDataRealm.get(gatewayId)

        // Same cache rule as getData: invalidateCache forces a server call.
        if(!invalidateCache && !policy.isExpiredSePlantData(cached))
            return ResultInfo.success(cached!!)

        val res = velisPlantSeDataProxy.getData(authToken, gatewayId)

        // A successful call stores the mapped data, or clears the cached row when the body is
        // empty.
        if(res.success)
        {
            var data: WheSePlantData? = null
            if(res.result != null)
            {
                data = coreObjMapper.map(res.result, WheSePlantData())
                // The mapped data is returned even when the write is skipped; it is stored only
                // when there is no operation or cancelNotRequested reports true.
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                {
                    database.wheSePlantDataRealm.addOrUpdate(data)
                }
            }
            else
            {
                // Same gate for removal: with no operation the stored row is removed, unlike in
                // getData.
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                    database.wheSePlantDataRealm.remove(gatewayId)
            }

            return ResultInfoWithT(true, data)
        }
        else
        {
            // Failure handling matches getData: a probe runs only on the first round trip, and it
            // marks the stored plant offline or as a server error.
            if(!isFirstRoundTrip)
                return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

            val isOffline = isGatewayOffline(authToken, gatewayId)

            val plant = database.whePlantRealm.get(gatewayId)

            val communicationState = if(isOffline) eGwCommunicationState.GatewayOffline else eGwCommunicationState.ServerError
            if(plant != null)
            {
                plant.communicationState = communicationState
                database.whePlantRealm.addOrUpdate(plant)
            }

            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }
    }

    override fun isRemoteControlSupported(
        gatewayId: String,
        velisPlant: WhePlant?
    ): Boolean {

        // A plant passed in is preferred over the stored one; an unknown plant counts as
        // unsupported.
        val plant = velisPlant ?: database.whePlantRealm.get(gatewayId)

        return plant?.isRemoteControlSupported ?: false
    }

    override fun isRemoteControlEnabled(
        gatewayId: String,
        velisPlant: WhePlant?
    ): Boolean {

        val plant = velisPlant ?: database.whePlantRealm.get(gatewayId)

        // Pilot plants depend on the stored remote-control flag, which the opt-in and opt-out
        // methods below write; SmartPlug and DrV2 always count as enabled; any other kind or a
        // missing plant gives false.
        if(plant?.demandResponseType == eDemandResponseKind.Pilot) {
            val remote = database.wheRemoteControlRealm.get(gatewayId)

            return remote?.isEnabled ?: false
        }
        else if(plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2)
        {
            return true
        }

        return false
    }

    override suspend fun isRemoteControlEnabled(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Boolean> {
        val rRes = velisRemoteControlProxy.optInStatus(authToken, gatewayId)

        // A missing remote-control row is created so the flag can be saved.
        val storedRemote = database.wheRemoteControlRealm.get(gatewayId) ?: WheRemoteControl().apply { this.gatewayId = gatewayId }

        // The flag is written before the success check, so a response without a result stores
        // false even when the call failed.
        storedRemote.isEnabled = rRes.result?.optedIn ?: false

        database.wheRemoteControlRealm.addOrUpdate(storedRemote)

        // On failure the caller gets false together with the reason; on success result must be
        // non-null, or the unwrap throws.
        if(!rRes.success) return ResultInfo.failureWithFailureAndResult(with(HttpStatusCodeHelper) { (rRes.statusCode).toFailureReason() }, false)
        return ResultInfo.success(rRes.result!!.optedIn)
    }

    override suspend fun disableRemoteControl(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Unit> {
        val res = velisRemoteControlProxy.optOut(authToken, gatewayId)

        // A "GatewayAlreadyOptedOut" description skips both failure checks and falls through to
        // the local reset, so an opt-out that was already done counts as success.
        if(res.result?.errorDescription != "GatewayAlreadyOptedOut") {
            if (!res.success)
                return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

            // A successful HTTP call whose body reports success = false fails with the body's
            // description, or a fixed message when it has none.
            if (res.result?.success == false) {
                return ResultInfo.failureWithFailureReason(
                    res.result?.errorDescription ?: "failure in disableRemoteControl"
                )
            }
        }

        val storedRemote = database.wheRemoteControlRealm.get(gatewayId)
        // The remote-control row is marked inactive and disabled; the stored Med data goes back to
        // Manual, the reverse of enableRemoteControl.
        storedRemote?.isActive = false
        storedRemote?.isEnabled = false

        database.wheRemoteControlRealm.addOrUpdate(storedRemote)

        val storedPlantMed = database.wheMedPlantDataRealm.get(gatewayId)
        storedPlantMed?.mode = eMedPlantMode.Manual

        database.wheMedPlantDataRealm.addOrUpdate(storedPlantMed)

        return ResultInfo.success()
    }

    private suspend fun isGatewayOffline(
        authToken: AuthToken,
        gatewayId: String
    ): Boolean {
        val resInfo = velisPlantProxy.gatewayInfo(
            authToken,
            gatewayId
        )
        // Returns true only when the call succeeded with a result whose isOnline is false; a
        // failed call or null result gives false, so callers record ServerError.
        if (resInfo.success) resInfo.result?.let {
            if (!it.isOnline) return true
        }
        return false
    }

    override suspend fun getSmartPlugOptStatus(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<eOptStatus> {
        val plant = database.whePlantRealm.get(gatewayId)
        // A plant that is not SmartPlug or DrV2, or is not stored, gets NotSmartPlug saved in its
        // preferences and returned without any network call.
        if(plant?.demandResponseType != eDemandResponseKind.SmartPlug && plant?.demandResponseType != eDemandResponseKind.DrV2) {
            val preference = database.whePlantPreferenceRealm.tryGetOrCreate(gatewayId)
            preference?.smartPlugOptStatus = eOptStatus.NotSmartPlug

            database.whePlantPreferenceRealm.addOrUpdate(preference)
            return ResultInfo.success(eOptStatus.NotSmartPlug)
        }

        val preference = database.whePlantPreferenceRealm.tryGetOrCreate(gatewayId)

        val thermoVaultUrl = appSettings.thermoVaultUrl(appState.appOptions, false)

        var res = velisRemoteControlProxy.getTermovaultStatus(authToken, gatewayId, thermoVaultUrl)

        // NotValid is the fallback. 400 gives InvalidGatewayId, 404 gives ConsentNotFound, and a
        // 200 is mapped by its status string; other codes, or an unknown status on a 200, stay
        // NotValid.
        var newOptStatus = eOptStatus.NotValid

        if(res.getStatusCodeAsInt32() == 400)
        {
            newOptStatus = eOptStatus.InvalidGatewayId
        }

        if(res.getStatusCodeAsInt32() == 404)
        {
            newOptStatus = eOptStatus.ConsentNotFound
        }

        // Each 200 branch unwraps the body, so a 200 without a body throws. The status can equal
        // only one string, so at most one of these blocks changes the value.
        newOptStatus = if(res.getStatusCodeAsInt32() == 200 && res.result!!.status == "INVALID")
        {
            eOptStatus.InvalidGatewayId
        }
        else
        {
            // Do nothing
            newOptStatus
        }

        newOptStatus = if(res.getStatusCodeAsInt32() == 200 && res.result!!.status == "NOT_FOUND")
        {
            eOptStatus.ConsentNotFound
        }
        else
        {
            // Do nothing
            newOptStatus
        }

        newOptStatus = if(res.getStatusCodeAsInt32() == 200 && res.result!!.status == "IN_REVIEW")
        {
            eOptStatus.InReview
        }
        else
        {
            // Do nothing
            newOptStatus
        }

        newOptStatus = if(res.getStatusCodeAsInt32() == 200 && res.result!!.status == "REJECTED")
        {
            eOptStatus.Rejected
        }
        else
        {
            // Do nothing
            newOptStatus
        }

        newOptStatus = if(res.getStatusCodeAsInt32() == 200 && res.result!!.status == "OK")
        {
            eOptStatus.Ok
        }
        else
        {
            // Do nothing
            newOptStatus
        }

        // The timestamp is set the first time InReview is seen and then kept while it stays
        // InReview. It is kept when the status is unchanged and cleared on any other change.
        // Example: stored Ok, new Rejected clears it; stored Ok, new InReview with no timestamp
        // sets it to now.
        if(newOptStatus == eOptStatus.InReview || preference?.smartPlugOptStatus == newOptStatus)
        {
            if(newOptStatus == eOptStatus.InReview && preference?.lastSmartPlugOptStatusReaded == null)
            {
                preference?.lastSmartPlugOptStatusReaded = DateHelper.now
            }
        }
        else
        {
            preference?.lastSmartPlugOptStatusReaded = null
        }

        // The new status is saved only after the comparison above, which needs the previously
        // stored value.
        preference?.smartPlugOptStatus = newOptStatus

        database.whePlantPreferenceRealm.addOrUpdate(preference)

        // Always reports success; HTTP errors show up only as the returned status.
        return ResultInfo.success(newOptStatus)
    }

    override suspend fun getMedData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase?,
        isFirstRoundTrip: Boolean,
        invalidateCache: Boolean
    ): IResultInfoWithT<WheMedPlantData> {

        val cached = database.wheMedPlantDataRealm.get(gatewayId)

        if(!invalidateCache && !policy.isExpiredMedPlantData(cached))
            // Same cache rule as getData.
            return ResultInfo.success(cached!!)

        val res = velisPlantMedDataProxy.getData(authToken, gatewayId)

        if(res.success)
        {
            var data: WheMedPlantData? = null
            if(res.result != null)
            {
                data = coreObjMapper.map(res.result, WheMedPlantData())
                // Writes are gated on the operation the same way as in getSeData.
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                {
                    database.wheMedPlantDataRealm.addOrUpdate(data)
                }
            }
            else
            {
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                    database.wheMedPlantDataRealm.remove(gatewayId)
            }

            return ResultInfoWithT(true, data)
        }
        else if(!isFirstRoundTrip)
        {
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }

        // Reached only on the first round trip after a failed call: the probe records whether the
        // gateway is offline or the server failed.
        val isOffline = isGatewayOffline(authToken, gatewayId)

        val plant = database.whePlantRealm.get(gatewayId)

        val communicationState = if(isOffline) eGwCommunicationState.GatewayOffline else eGwCommunicationState.ServerError
        if(plant != null)
        {
            plant.communicationState = communicationState
            database.whePlantRealm.addOrUpdate(plant)
        }

        return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
    }

    override suspend fun getSlpData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase?,
        isFirstRoundTrip: Boolean,
        invalidateCache: Boolean
    ): IResultInfoWithT<WheSlpPlantData> {

        // The plant is read before the cache check because its measurement system feeds the
        // request and the failure path reuses it.
        val plant = database.whePlantRealm.get(gatewayId)

        val cached = database.wheSlpPlantDataRealm.get(gatewayId)

        if(!invalidateCache && !policy.isExpiredSlpPlantData(cached))
            return ResultInfo.success(cached!!)

        // An unknown plant falls back to Metric.
        val umsys = plant?.umsys ?: eMeasurementSystem.Metric

        val res = velisPlantSlpDataProxy.getData(authToken, gatewayId, umsys)

        if(res.success)
        {
            var data: WheSlpPlantData? = null
            if(res.result != null)
            {
                data = coreObjMapper.map(res.result, WheSlpPlantData())
                // Writes are gated on the operation the same way as in getSeData.
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                {
                    database.wheSlpPlantDataRealm.addOrUpdate(data)
                }
            }
            else
            {
                if(requestingOperation == null || with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                    database.wheSlpPlantDataRealm.remove(gatewayId)
            }

            return ResultInfoWithT(true, data)
        }
        else if(!isFirstRoundTrip)
        {
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }

        val isOffline = isGatewayOffline(authToken, gatewayId)

        val communicationState = if(isOffline) eGwCommunicationState.GatewayOffline else eGwCommunicationState.ServerError
        if(plant != null)
        {
            plant.communicationState = communicationState
            database.whePlantRealm.addOrUpdate(plant)
        }

        return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
    }

    override suspend fun removePlant(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit> {
        val res = velisPlantProxy.removePlant(authToken, gatewayId)
        // Nothing local changes unless the server removal succeeds.
        if(!res.success) return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        val plant = database.whePlantRealm.get(gatewayId)
        // Only the plant row is deleted; data, settings and remote-control rows for the gateway
        // are left as they are.
        if (plant != null) {
            database.whePlantRealm.remove(plant)
        }

        return ResultInfo.success()
    }

    override fun isRemoteControlOn(
        gatewayId: String,
        velisPlant: WhePlant?
    ): Boolean {
        val plant = velisPlant ?: database.whePlantRealm.get(gatewayId)

        try {
            // All checks must pass. SmartPlug and DrV2 plants also need a stored opt status of Ok
            // or InReview and an enabled stored remote-control row; other enabled plants count as
            // on.
            if(isRemoteControlSupported(gatewayId, plant))
            {
                if(isRemoteControlEnabled(gatewayId, velisPlant))
                {
                    if(plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2) {
                        val preference = database.whePlantPreferenceRealm.get(gatewayId)
                        val remote = database.wheRemoteControlRealm.get(gatewayId)

                        return (preference?.smartPlugOptStatus == eOptStatus.Ok || preference?.smartPlugOptStatus == eOptStatus.InReview) && remote != null && remote.isEnabled
                    }
                    else {
                        return true
                    }
                }
            }
        }
        catch(ex: Exception)
        {
            LoggerUtils.error("WhePlantService", "Exception in isRemoteControlOn: ${ex.message}")
        }

        return false

    }

    override suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): IResultInfoWithT<Unit> {

        // Every value other than Metric is sent as UsCustomary.
        val res = velisPlantProxy.setMeasurementSystem(authToken, gatewayId, if(um == eMeasurementSystem.Metric) eMeasurementSystemDto.Metric else eMeasurementSystemDto.UsCustomary)
        if(!res.success) return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        val plant = database.whePlantRealm.get(gatewayId)
        val stored = database.preferenceRealm.getDefault()
        // Map addition builds a new map that is reassigned, marking this gateway as changed; if
        // the plant is not stored the key is an empty string.
        stored.mapUmSysChanged = stored.mapUmSysChanged + ((plant?.gatewayId ?: "") to true)
        plant?.umsys = um

        database.preferenceRealm.addOrUpdate(stored)
        database.whePlantRealm.addOrUpdate(plant)

        return ResultInfo.success()
    }

    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): IResultInfoWithT<Unit> {

        val res = velisPlantProxy.renamePlant(
            authToken,
            gatewayId,
            plantName
        )

        // Unlike most methods here, the failure reason comes from the result itself, not from the
        // status-code mapping.
        if(!res.success) return ResultInfo.failureWithFailureReason(res.failureReason())

        val whePlant = database.whePlantRealm.get(gatewayId)

        whePlant?.name = plantName

        database.whePlantRealm.addOrUpdate(whePlant)

        return ResultInfo.success()
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<eWhePlantSettingId, Double>
    ): IResultInfoWithT<Unit> {

        val oldValues = database.whePlantSettingRealm.where(gatewayId)?.associate { it.settingId to it.value }

        // Only settings that already have a stored value, and whose value differs, are sent as
        // old/new pairs. Example: stored {A: 40.0}, new {A: 45.0, B: 2.0} with B not stored sends
        // only A 40.0→45.0; new {A: 40.0} sends nothing.
        val settings = newValues.mapNotNull {
            val oldValue = oldValues?.get(it.key)

            if(oldValue == null || oldValue == it.value) null
            else ePlantSettingIdDto.valueOf(it.key.name) to  ChangeValueDto<Double>().apply {
                newValue = it.value
                this.oldValue = oldValue
            }
        }.toMap()

        // With no changes the method succeeds without a network call.
        if(settings.count() == 0) return ResultInfo.success()

        val plant = database.whePlantRealm.get(gatewayId)
        val ePlantType = plant?.wheType

        // A missing plant yields a null type and lands in the throwing branch, so plant is
        // non-null when the SplitLongPipe branch unwraps it.
        val res: ProxyResult = when(ePlantType)
        {
            eWheType.SuperEfficient -> {
                velisPlantSeDataProxy.setSettings(authToken, gatewayId, settings)
            }
            eWheType.SplitLongPipe -> {

                val umsys = plant!!.umsys

                velisPlantSlpDataProxy.setSettings(authToken, gatewayId, umsys, settings)
            }
            eWheType.Med -> {
                velisPlantMedDataProxy.setSettings(authToken, gatewayId, settings)
            }
            eWheType.Andris -> {
                velisPlantMedDataProxy.setSettings(authToken, gatewayId, settings)
            }
            eWheType.PowerRussis -> {
                velisPlantMedDataProxy.setSettings(authToken, gatewayId, settings)
            }
            eWheType.VelisThree -> {
                velisPlantMedDataProxy.setSettings(authToken, gatewayId, settings)
            }
            eWheType.VelisThreeUcraina -> {
                velisPlantMedDataProxy.setSettings(authToken, gatewayId, settings)
            }
            else -> throw java.lang.IllegalArgumentException("Invalid WheType")
        }

        // A failed call returns a failure with no reason, and nothing is stored.
        if(!res.success) return ResultInfo.failure()

        // Every entry of newValues is stored, including unchanged ones and ones skipped above for
        // lacking a stored value.
        val dbs = newValues.map {
            val p = WhePlantSetting()
            p.gatewayId = gatewayId
            p.settingId = it.key
            p.value = it.value

            p
        }

        dbs.forEach { db ->
            database.whePlantSettingRealm.addOrUpdate(db)
        }

        return ResultInfo.success()
    }

    override suspend fun enableRemoteControl(
        authToken: AuthToken,
        gatewayId: String,
        pod: String,
        acceptTermsAndConds: Boolean,
        acceptPrivacyPolicy: Boolean
    ): IResultInfoWithT<Unit> {
        val res = velisRemoteControlProxy.optIn(authToken, gatewayId, pod, acceptTermsAndConds, acceptPrivacyPolicy)

        if(!res.success)
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        // A body with success = false fails with its description; a successful call without a body
        // counts as success.
        if(res.result != null && !res.result!!.success)
        {
            return ResultInfo.failureWithFailureReason(res.result!!.errorDescription)
        }
        val storedRemote = database.wheRemoteControlRealm.get(gatewayId)

        // The row is rebuilt with the new POD, enabled and active; only trackDenial is carried
        // over from the stored row.
        val remote = WheRemoteControl().apply {
            this.POD = pod
            this.gatewayId = gatewayId
            isEnabled = true
            isActive = true
            trackDenial = storedRemote?.trackDenial ?: 0
        }

        database.wheRemoteControlRealm.addOrUpdate(remote)

        try {
            // Plants without stored Med data make the unwrap throw; the exception is logged, and
            // the opt-in still returns success.
            val storedPlantMed = database.wheMedPlantDataRealm.get(gatewayId)!!
            storedPlantMed.mode = eMedPlantMode.ExternalControl
            database.wheMedPlantDataRealm.addOrUpdate(storedPlantMed)
        }
        catch(ex: Exception)
        {
            LoggerUtils.error("WhePlantService", "Exception in enableRemoteControl: ${ex.message}")
        }

        return ResultInfo.success()
    }

    override fun skipOptIn(gatewayId: String) {
        // Precondition: the plant must be stored, or NullPointerException is thrown.
        val plant = database.whePlantRealm.get(gatewayId)!!
        if(plant.demandResponseType == eDemandResponseKind.SmartPlug || plant.demandResponseType == eDemandResponseKind.DrV2) {
            val preference = database.whePlantPreferenceRealm.tryGetOrCreate(gatewayId)!!
            // SmartPlug and DrV2 plants count skips in their preferences instead of the
            // remote-control row.
            preference.optInFrTrackDenial = preference.optInFrTrackDenial + 1
            database.whePlantPreferenceRealm.addOrUpdate(preference)
        }
        else
        {
            try {
                val storedRemote = database.wheRemoteControlRealm.get(gatewayId)
                // The remote-control row is replaced, disabled with a blank POD, and its denial
                // count goes up by one. Example: a stored count of 2 becomes 3; with no row it
                // becomes 1.
                val remote = WheRemoteControl().apply {
                    this.gatewayId = gatewayId
                    isActive = false
                    isEnabled = false
                    POD = ""
                    trackDenial = (storedRemote?.trackDenial ?: 0) + 1
                }
                database.wheRemoteControlRealm.addOrUpdate(remote)
            }
            catch(ex: Exception)
            {
                LoggerUtils.error("WhePlantService", "Exception in skipOptIn: ${ex.message}")
            }
        }

    }

    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eVelisPlantMode,
        oldMode: eVelisPlantMode
    ): IResultInfoWithT<Unit> {
        val res = velisPlantDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)

        if(!res.success)
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        // The stored data row is updated only after the server accepts the change; a missing row
        // is passed on as null.
        val storedPlant = database.whePlantDataRealm.get(gatewayId)

        storedPlant?.mode = newMode
        database.whePlantDataRealm.addOrUpdate(storedPlant)

        return ResultInfo.success()
    }

    override suspend fun setSePlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSePlantMode,
        oldMode: eSePlantMode
    ): IResultInfoWithT<Unit> {
        val res = velisPlantSeDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode)

        if(!res.success)
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        val storedPlant = database.wheSePlantDataRealm.get(gatewayId)

        storedPlant?.mode = newMode
        database.wheSePlantDataRealm.addOrUpdate(storedPlant)

        return ResultInfo.success()
    }

    override suspend fun setMedPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eMedPlantMode,
        oldMode: eMedPlantMode,
        isVelis: Boolean
    ): IResultInfoWithT<Unit> {
        val res = velisPlantMedDataProxy.setPlantMode(authToken, gatewayId, newMode, oldMode, isVelis)

        if(!res.success)
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        val storedPlant = database.wheMedPlantDataRealm.get(gatewayId)

        storedPlant?.mode = newMode
        // Switching to ExternalControl also turns eco off and marks remote control enabled and
        // active, before the Med data row is saved.
        if(newMode == eMedPlantMode.ExternalControl)
        {
            storedPlant?.ecoActive = false
            activeRemoteControl(gatewayId)
        }
        database.wheMedPlantDataRealm.addOrUpdate(storedPlant)

        return ResultInfo.success()
    }

    private fun activeRemoteControl(gatewayId: String) {
        val storedRemote = database.wheRemoteControlRealm.get(gatewayId)

        // The row is rebuilt, keeping the stored POD (blank if none) and denial count while
        // forcing enabled and active.
        val remote = WheRemoteControl().apply {
            this.POD = storedRemote?.POD ?: ""
            this.gatewayId = gatewayId
            this.isEnabled = true
            this.isActive = true
            this.trackDenial = storedRemote?.trackDenial ?: 0
        }

        database.wheRemoteControlRealm.addOrUpdate(remote)
    }

    override suspend fun getSlpOperativeMode(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<eSlpOperativeMode> {
        val res = velisPlantSlpDataProxy.getOperativeMode(authToken, gatewayId)

        // A successful call with no operative mode is still a failure, reported through the status
        // code.
        if(!res.success || res.result?.mOperativeMode == null)
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })

        return ResultInfo.success(res.result?.mOperativeMode!!)
    }

    override suspend fun drTvOptOut(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit> {
        val thermoVaultUrl = appSettings.thermoVaultUrl(appState.appOptions, false)

        val res = velisRemoteControlProxy.drTvOptOut(authToken, gatewayId, thermoVaultUrl)

        // Only an exact 200 counts as success; no local state is changed either way.
        if(res.statusCode.value != 200) return ResultInfo.failure()

        return ResultInfo.success()
    }
}
