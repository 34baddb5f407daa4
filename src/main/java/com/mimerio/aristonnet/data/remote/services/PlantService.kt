/*
 * Keeps the local database's copies of a user's plants, plant features, zones, remote-control
 * grants, action history and consumption settings in step with the server, and runs plant-level
 * commands such as rename, remove, set location and answering a remote-control request. Most read
 * methods first check a stored record against an ICacheExpirationPolicy, or a fixed 35-second
 * window for the plant list, and call a proxy only when that check fails. A successful call is
 * mapped to a local model, written to the database and returned in a result object; a failed call
 * returns a failure before any local write. Home-screen loads are handed to the data-item service.
 * When the selected plant is missing from the server's list, a gateway communication error event
 * goes onto a shared message queue.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.Geofence
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.VirtualZoneInfo
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.eGasTypeDto
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import com.mimerio.aristonnet.data.remote.dto.eVirtHeatRequestModeDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeCoolDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeHeatDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoHelper
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.operations.AsyncOperationBase

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class PlantService : ServiceBase(), IPlantService, KoinComponent {

    /**
     * Koin's inject is lazy, so each dependency below is resolved on first use; the queue is
     * looked up by its named qualifier and receives the PlantNotExists events raised by both
     * plant-list methods.
     */
    private val messageQueue: IMessageQueue<GwCommunicationErrorEvent> by inject(named("GwCommunicationErrorEventQueue"))
    private val dataItemService : IDataItemService by inject()

    /**
     * Used only by the two remote-control answer methods, to sign in again with remembered
     * credentials when the given token is not authenticated.
     */
    private val authService : IAuthService by inject()

    private val remoteControlProxy: IRemoteControlProxy by inject()
    private val plantProxy: IPlantProxy by inject()
    private val plantDataProxy: IPlantDataProxy by inject()
    private val actionProxy: IActionProxy by inject()

    /**
     * Returns the user's plants from the database when fresh, otherwise from the server; after a
     * fetch, the plant table holds the server's list plus, when needed, the current plant kept
     * under a placeholder owner.
     */
    override suspend fun myPlants(
        authToken: AuthToken,
        currentPlant: Plant?
    ): IResultInfoWithT<List<Plant>> {

        // The default preference record holds both the last fetch time and the gateways with
        // geofencing. It is saved only at the end of a successful fetch, so a failed fetch leaves
        // the timestamp unchanged and the next call retries. Example: last fetch 20 s ago returns
        // the stored plants; 40 s ago goes to the server.
        val preference = database.preferenceRealm.getDefault()

        // Plants fetched less than 35 seconds ago are served from the local database
        if (DateHelper.subtract(DateHelper.getNow(), preference.lastMyPlants).totalSeconds < 35.0){
            return ResultInfo.success(database.plantRealm.getAll())
        }

        val result = plantProxy.allMy(authToken)

        if (!result.success) {
            return ResultInfo.failureWithFailureReasonAndNull(result.failureReason())
        }

        // The mapper may yield null entries; the loops below use safe calls on them and only the
        // returned list drops them.
        val plants =
            result.result!!.map { m -> coreObjMapper.map(m, Plant()) }

        // Clearing the table before re-adding makes plants deleted on the server vanish locally;
        // ownership is judged from the fetched list, not from the database.
        database.plantRealm.removeAll()
        val ownCurrentPlant =
            plants.any { pl -> pl?.gatewayId == currentPlant?.gatewayId }

        // Every fetched plant is stamped with the signed-in username before it is stored.
        val loggedUsername = authToken.username
        plants.forEach { pl ->
            pl?.owner = loggedUsername
            database.plantRealm.addOrUpdate(pl)
        }

        // The current plant is written back after the clear with the placeholder owner, so it
        // stays readable locally while marked as not owned, and an event naming its gateway is
        // queued. With a null currentPlant nothing is written or queued.
        if (currentPlant != null && !ownCurrentPlant) {
            currentPlant.owner = "__NOBODY__"
            database.plantRealm.addOrUpdate(currentPlant)

            val m = GwCommunicationErrorEvent(DateHelper.getUtcNow(), this::class.simpleName ?: "PlantService", currentPlant.gatewayId, GwCommunicationErrorEvent.eError.PlantNotExists)
            messageQueue.tryEnqueue(m)
        }

        // Geofencing is withdrawn for plants the user no longer owns
        val gwIds = plants.mapNotNull { p -> p?.gatewayId }
        // Example: geofencing on gateways A and B, server returns only A; B is dropped from the
        // preference list and a LegalDisagree geofence record for B is stored.
        val gwIdsWithGeofencing = preference.plantsWithGeofencing
        val toRemove = gwIdsWithGeofencing.filter {  t: String -> !gwIds.contains(t)}
        toRemove.forEach { gwId ->
            val plantsWithGeofencing = preference.plantsWithGeofencing
            if (plantsWithGeofencing.remove(gwId)){
                preference.plantsWithGeofencing = plantsWithGeofencing
                database.geofenceRealm.addOrUpdate(Geofence().apply {
                    this.gatewayId = gwId
                    // The geofence record is stamped one second after the current UTC time.
                    timestamp = DateHelper.addSeconds(DateHelper.getUtcNow(), 1)
                    event = eGeofenceEventDto.LegalDisagree
                })
            }
        }

        // Only a successful fetch reaches this point and restarts the 35-second window.
        preference.lastMyPlants = DateHelper.getNow()
        database.preferenceRealm.addOrUpdate(preference)

        return ResultInfo.success(plants.filterNotNull())
    }

    /**
     * Returns plant features from the database when fresh, otherwise fetches them and reconciles
     * the zone, zone-data and holiday tables with the reported zones.
     */
    override suspend fun features(
        authToken: AuthToken,
        gatewayId: String,
        eagerMode: Boolean,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<PlantFeatures> {
        try {

            // The stored features are returned only if the policy accepts them, a features record
            // exists and the gateway has at least one stored zone; no stored zones force a fetch
            // even when the features are fresh.
            val plantFeaturesRealm = database.plantFeaturesRealm.get(gatewayId)
            val zones = database.zoneRealm.where(gatewayId)
            if (!policy.isExpiredPlantFeatures(plantFeaturesRealm) && !zones.isNullOrEmpty() && plantFeaturesRealm != null) {
                return ResultInfo.success(plantFeaturesRealm)
            }

            // The stored pacman type can override the caller's eager flag, as worked out in
            // calculateEagerMode.
            val emode = calculateEagerMode(eagerMode, plantFeaturesRealm)

            val result = plantProxy.features(authToken, gatewayId, emode)

            if (!result.success) {
                return ResultInfo.failureWithFailureReasonAndNull(result.failureReason())
            }

            val featuresDTO = result.result
            // The mapped model is stamped with the requested gatewayId, the same id used to read
            // it back at the top of this method.
            val plantFeatures = coreObjMapper.map(featuresDTO, PlantFeatures())
            plantFeatures?.gatewayId = gatewayId

            if (plantFeatures != null) {
                database.plantFeaturesRealm.addOrUpdate(plantFeatures)
            }

            // Reconciliation uses the raw DTO, so it runs even when mapping to PlantFeatures gave
            // null, in which case the method still returns a failure.
            if (featuresDTO != null){
                updateZoneRealm(gatewayId, featuresDTO)
                updateZoneDataRealm(gatewayId, featuresDTO)
                updateBsbHolidayRealm(gatewayId, featuresDTO)
            }

            return if (plantFeatures != null) ResultInfo.success(plantFeatures) else ResultInfo.failureWithResult()
        } catch (e: Exception) {
            LoggerUtils.error("PlantService", "features throw exception: ${e.message}")
        }
        return ResultInfo.failureWithResult()
    }

    /**
     * Stored DhwOnly forces true; any other stored type except None and All forces false; no
     * stored features, None or All keep the caller's flag. Example: caller passes false, stored
     * type DhwOnly, result true.
     */
    private fun calculateEagerMode(eagerMode : Boolean, plantFeaturesRealm: PlantFeatures?) : Boolean {
        var emode = eagerMode
        if (plantFeaturesRealm != null && plantFeaturesRealm.pacmanType != ePacmanType.None && plantFeaturesRealm.pacmanType != ePacmanType.All) {
            emode = (plantFeaturesRealm.pacmanType == ePacmanType.DhwOnly)
        }
        return emode
    }

    /**
     * Loads home-screen data through the data-item service; the result carries only success or
     * failure, not the data.
     */
    override suspend fun getHomeData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip : Boolean,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> {

        // Keeps only the requested zone; -1 selects no zone
        fun zoneFilter(zones : Iterable<Zone>) : Iterable<Zone> {
            return if (zoneNum != -1)
                zones.filter { z -> z.zoneNumber == zoneNum }
            else
                emptyList()
        }

        // A null zone number asks for the first zone's home items instead of a filtered list.
        if (zoneNum == null)
            return with(ResultInfoHelper) { dataItemService.getFirstZoneHomeItems(authToken, gatewayId, policy, isFirstRoundTrip, requestingOperation).toNullResult() }

        // The filter is passed as a lambda; zoneNum 2 keeps zone 2 only, -1 keeps none, and a
        // number with no matching zone also yields an empty list.
        val resultInfo = dataItemService.getHomeItems(authToken, gatewayId, { zones -> zoneFilter(zones) }, policy, isFirstRoundTrip, requestingOperation)
        return with(ResultInfoHelper) { resultInfo.toNullResult() }
    }

    /**
     * Pass-through to the data-item service, converting its result to a Unit result.
     */
    override suspend fun getPacmanHomeData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip : Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        return with(ResultInfoHelper) { dataItemService.getPacmanHomeItems(authToken, gatewayId, policy, isFirstRoundTrip, requestingOperation).toNullResult() }
    }

    /**
     * Pass-through like getPacmanHomeData, for the commercial home items.
     */
    override suspend fun getGswhCommercialHomeData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip : Boolean,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> {

        return with(ResultInfoHelper) { dataItemService.getGswhCommercialHomeItems(authToken, gatewayId, policy, isFirstRoundTrip, requestingOperation).toNullResult() }
    }

    /**
     * Merges reported zones into the stored zones of one gateway: existing ones are updated in
     * place, new ones created, and stored zones not reported are deleted.
     */
    private fun updateZoneRealm(gatewayId: String, featuresDTO: RemotePlantFeaturesDto) {
        // Stored zones keyed by zone number; each reported zone is removed from this map once
        // saved, so leftovers are the stale ones. Example: stored 1, 2, 3, reported 1, 2, so zone
        // 3 is deleted.
        val m = database.zoneRealm.where(gatewayId)?.associateBy { t: Zone -> t.zoneNumber }?.toMutableMap()

        featuresDTO.zones.orEmpty().forEach { zd ->

            if (zd?.virtualInfo?.eHeatRequestMode == eVirtHeatRequestModeDto.Invalid ||
                zd?.virtualInfo?.eThermoregModeHeat == eVirtThermoregModeHeatDto.Invalid ||
                zd?.virtualInfo?.eThermoregModeCool == eVirtThermoregModeCoolDto.Invalid)
                // A reported zone with any Invalid virtual mode is skipped and stays in the map,
                // so a stored zone with that number is deleted at the end.
                return@forEach

            // No stored zone with this number makes the else branch build a new Zone for the
            // gateway.
            var z = m?.get(zd?.number)

            if (z != null) {
                z.name = zd?.name ?: ""
                z.hasRoomSensor = zd?.hasRoomSensor ?: false
                z.geofenceDerogaEnabled = zd?.geofenceDerogaEnabled?: false
                z.isHidden = zd?.isHidden ?: false
            } else {
                z = Zone()
                z.gatewayId = gatewayId
                z.zoneNumber = zd?.number ?: 0
                z.name = zd?.name ?: ""
                z.hasRoomSensor = zd?.hasRoomSensor ?: false
                z.geofenceDerogaEnabled = zd?.geofenceDerogaEnabled?: false
                z.isHidden = zd?.isHidden ?: false
            }

            // Virtual flag and info are set only when the plant reports virtual zones; otherwise
            // the stored values are left as they were. A null mapping falls back to
            // VirtualZoneInfo.undefined().
            if (featuresDTO.hasVirtualZones){
                z.isVirtual = true
                z.virtualInfo = coreObjMapper.map(zd?.virtualInfo, VirtualZoneInfo())?: VirtualZoneInfo.undefined()
            }

            database.zoneRealm.addOrUpdate(z)

            // Marks the zone as still reported so the final sweep keeps it.
            m?.remove(z.zoneNumber)
        }

        // Zones no longer reported by the plant
        m?.values?.forEach { database.zoneRealm.remove(it) }
    }

    /**
     * Deletes zone data and BSB zone data whose zone number is not among the reported zones; rows
     * for reported zones are left alone.
     */
    private fun updateZoneDataRealm(gatewayId: String, featuresDTO: RemotePlantFeaturesDto) {
        // Null zone numbers are dropped; an empty or null zones list gives an empty set, so every
        // row for the gateway is deleted.
        val zoneNumbers = featuresDTO.zones.orEmpty().map { f -> f?.number }.filterNotNull().toHashSet()

        val currentZoneRealmData = database.zoneDataRealm.where(gatewayId)
        val currentBsbZoneRealmData = database.bsbZoneDataRealm.where(gatewayId)

        currentZoneRealmData?.filter { f -> !zoneNumbers.contains(f.zoneNumber) }?.forEach {
            database.zoneDataRealm.remove(it)
        }

        currentBsbZoneRealmData?.filter { f -> !zoneNumbers.contains(f.zoneNumber) }?.forEach {
            database.bsbZoneDataRealm.remove(it)
        }
    }

    /**
     * Same reported-zone rule as updateZoneDataRealm, applied to the BSB holiday records.
     */
    private fun updateBsbHolidayRealm(gatewayId: String, featuresDTO: RemotePlantFeaturesDto) {
        val zoneNumbers = featuresDTO.zones.orEmpty().map { f -> f?.number }.filterNotNull().toHashSet()

        database.bsbHolidayRealm
            .where(gatewayId)
            ?.filter { f -> !zoneNumbers.contains(f.zoneNumber) }
            ?.forEach {
                database.bsbHolidayRealm.remove(it)
            }
    }

    override suspend fun removePlant(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Unit> {
        val result = plantProxy.removePlant(authToken, gatewayId)

        if (!result.success)
            // The failure reason is built from the HTTP status code rather than from the result's
            // own failure reason.
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })


        // The local copy is deleted only if present; a plant absent locally still gives success.
        val rPlant = database.plantRealm.get(gatewayId)
        rPlant?.apply {
            database.plantRealm.remove(this)
        }
        return ResultInfo.success()
    }

    /**
     * Rejects a pending remote-control request and records locally that no remote control is
     * granted.
     */
    override suspend fun rejectRemoteControlRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: LocalDateTime
    ): IResultInfoWithT<Unit> {

        var auth = authToken

        // An unauthenticated token triggers a sign-in with the most recent remembered login;
        // without one, the given token is sent as is.
        if (!authToken.authenticated) {
            val login = database.loginRealm.tryGetMostRecent()

            if (login != null && login.rememberMe()) {
                // Requires the remembered login to have both username and password; a null one
                // makes !! throw.
                val authResult = authService.signIn(login.username!!, login.password!!, false)

                if (!authResult.success)
                    return ResultInfo.failureWithFailureReason("Authentication failed")

                // A call can succeed yet return an unauthenticated token, so both checks are
                // needed before the !! below.
                if (authResult.result?.authenticated == false)
                    return ResultInfo.failureWithFailureReason("Authentication failed")

                auth = authResult.result!!
            }
        }

        // The request time is sent to the proxy in its Int64 form.
        val requestedOnInt64 = DateHelper.toInt64(requestedOn)

        val result = remoteControlProxy.rejectRequest(auth, gatewayId, requestedOnInt64)

        if (!result.success)
            return ResultInfo.failureWithFailureReason(result.failureReason())

        // The rejection is stored as a RemoteControl with isSpecified false for this gateway.
        val rc = RemoteControl().apply {
            this.gatewayId = gatewayId
            this.isSpecified = false
        }
        database.remoteControlRealm.addOrUpdate(rc)

        return ResultInfo.success()
    }

    /**
     * Accepts a pending remote-control request, with the same re-authentication steps as
     * rejectRemoteControlRequest.
     */
    override suspend fun acceptRemoteControlRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: LocalDateTime
    ): IResultInfoWithT<Unit> {
        var auth = authToken

        if (!authToken.authenticated) {
            val login = database.loginRealm.tryGetMostRecent()

            if (login != null && login.rememberMe()) {
                val authResult = authService.signIn(login.username!!, login.password!!, false)

                if (!authResult.success)
                    return ResultInfo.failureWithFailureReason("Authentication failed")

                if (authResult.result?.authenticated == false)
                    return ResultInfo.failureWithFailureReason("Authentication failed")

                auth = authResult.result!!
            }
        }

        val requestedOnInt64 = DateHelper.toInt64(requestedOn)

        val result = remoteControlProxy.acceptRequest(auth, gatewayId, requestedOnInt64)

        if (!result.success)
            return ResultInfo.failureWithFailureReason(result.failureReason())

        // The granted record takes its expiry from the server's reply and its request time from
        // the caller's argument.
        val rc = RemoteControl().apply {
            this.gatewayId = gatewayId
            this.isSpecified = true
            this.expiresOn = result.result?.mExpiresOn
            this.requestedOn = requestedOn
        }
        database.remoteControlRealm.addOrUpdate(rc)

        return ResultInfo.success()
    }

    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): IResultInfoWithT<Unit> {
        val result = plantProxy.renamePlant(authToken, gatewayId, plantName)

        if (!result.success)
            return ResultInfo.failureWithFailureReason(result.failureReason())


        // If the plant is not stored locally, a new Plant with only the name set is saved.
        val plant = database.plantRealm.get(gatewayId) ?: Plant()
        plant.apply {
            name = plantName
        }
        database.plantRealm.addOrUpdate(plant)
        return ResultInfo.success()
    }

    /**
     * Fetches the most recent actions and replaces the stored history for the gateway with them.
     */
    override suspend fun getMostRecentActions(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int?,
        take: Int
    ): IResultInfoWithT<List<ActionHistoryItem>> {
        val result = actionProxy.getMostRecent(authToken, gatewayId, zoneNumber, take)

        if (!result.success)
            // Failure here carries no reason, unlike most other methods.
            return ResultInfo.failureWithResult()

        // Every stored action of the gateway is removed, whatever zoneNumber was asked for.
        database.actionHistoryRealm.removeWhere { it.gatewayId == gatewayId }

        val data = ArrayList<ActionHistoryItem>()
        result.result!!.forEach{
            data.add(ActionHistoryItem().apply {
                this.gatewayId = gatewayId
                this.zoneNumber = it.zone
                // Items without a UTC timestamp get the default date instead.
                utcTimestamp = it.getUtcTimestamp() ?: DateHelper.getDefaultLocalDateTime()
                actionKind = it.getKind()
            })
        }

        data.forEach{
            database.actionHistoryRealm.addOrUpdate(it)
        }

        return ResultInfo.success(data)
    }

    /**
     * Returns the remote-control state from the database while the policy accepts it, otherwise
     * fetches and stores it.
     */
    override suspend fun remoteControl(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<RemoteControl> {

        val remoteControlRealm = database.remoteControlRealm.get(gatewayId)
        if (remoteControlRealm != null && !policy.isExpiredRemoteControl(remoteControlRealm))
            return ResultInfo.success(remoteControlRealm)

        val result = remoteControlProxy.get(authToken, gatewayId)
        if (!result.success)
            return ResultInfo.failureWithFailureReasonAndNull(result.failureReason())

        val data = result.result

        // A null payload is stored as a default RemoteControl with only the gateway set, so the
        // next call can be served from the database under the policy.
        val remoteControl = if (data == null) {
            RemoteControl().apply {
                this.gatewayId = gatewayId
                database.remoteControlRealm.addOrUpdate(this)
            }
        } else {
            RemoteControl().apply {
                this.gatewayId = gatewayId
                this.isSpecified = true
                this.expiresOn = data.mExpiresOn
                this.requestedOn = data.mRequestedOn
                database.remoteControlRealm.addOrUpdate(this)
            }
        }

        return ResultInfo.success(remoteControl)
    }

    /**
     * Same refresh as myPlants but always calls the server; the Boolean tells whether the current
     * plant is still among the user's plants.
     */
    override suspend fun myPlantsWithErrorCode(
        authToken: AuthToken,
        currentPlant: Plant?
    ): IResultInfoWithT<Boolean> {
        val result = plantProxy.allMy(authToken)

        if (!result.success) {
            return ResultInfo.failureWithFailureReasonAndNull(result.failureReason())
        }

        val plants =
            result.result?.map { m -> coreObjMapper.map(m, Plant()) }?.toTypedArray()

        // Null when the server returns no list; the branch below then treats the plant as owned.
        val ownCurrentPlant = plants?.any { it?.gatewayId == currentPlant?.gatewayId }

        database.plantRealm.removeAll()

        val loggedUsername = authToken.username
        plants?.forEach { pl ->
            pl?.owner = loggedUsername
            database.plantRealm.addOrUpdate(pl)
        }

        // Returns false only when a current plant is given, the list came back and it lacks that
        // plant; a null currentPlant or null list gives true.
        val booleanToReturn = if(currentPlant != null && ownCurrentPlant != null && !ownCurrentPlant){
            currentPlant.owner = "__NOBODY__"
            database.plantRealm.addOrUpdate(currentPlant)

            val m = GwCommunicationErrorEvent(DateHelper.getUtcNow(), this::class.simpleName ?: "PlantService", currentPlant.gatewayId, GwCommunicationErrorEvent.eError.PlantNotExists)
            messageQueue.tryEnqueue(m)
            false
        } else true

        // lastMyPlants is not touched here, so the 35-second window of myPlants is unaffected.
        val preference = database.preferenceRealm.getDefault()
        val monitoredGwIds = plants?.map { it?.gatewayId }?.filterNotNull()

        monitoredGwIds?.let {
            val toRemove = preference.plantsWithGeofencing.filter {  t: String -> !monitoredGwIds.contains(t)}

            // Iterates over a copy while each pass reads, edits and reassigns the preference list.
            toRemove.toList().forEach { gwId ->
                val plantsWithGeofencing = preference.plantsWithGeofencing
                if (plantsWithGeofencing.remove(gwId)){
                    preference.plantsWithGeofencing = plantsWithGeofencing
                    // The preference is saved after each removal rather than once at the end.
                    database.preferenceRealm.addOrUpdate(preference)
                    database.geofenceRealm.addOrUpdate(Geofence().apply {
                        this.gatewayId = gwId
                        timestamp = DateHelper.addSeconds(DateHelper.getUtcNow(), 1)
                        event = eGeofenceEventDto.LegalDisagree
                    })
                }
            }
        }

        return ResultInfo.success(booleanToReturn)

    }

    /**
     * Posts the location straight through the HTTP client, with the proxy-style result handling
     * written out here.
     */
    override suspend fun setLocation(
        authToken: AuthToken,
        gatewayId: String,
        location: Location
    ): ProxyResultWithT<Unit> {
        val path = formatMe("v2/sites/{0}", gatewayId)
        // The Location is encoded to a JSON string before the request is built.
        val requestBody: Any? = Json.encodeToString(Location.serializer(), location)
        try {
            // No connectivity throws, which the catch below turns into an InternalServerError
            // result.
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            val url = proxySettings.baseUrl(true) + "/" + path
            // Mocked data for this URL and method short-circuits the request.
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null)
                return mockedData

            // The HTTP client is created on first use and reused afterwards.
            if (client == null)
                client = createHttpClient()

            val response = client?.post(url) {
                contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token.
                if (authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                if (requestBody != null) {
                    setBody(requestBody)
                    LoggerUtils.info("HTTP_CLIENT", requestBody.toString())
                }
            }

            val responseText = response?.bodyAsText()

            if (response == null || responseText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

            // Any status other than 200 fails and carries the response text.
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)

            // A 200 with a blank body is also treated as failure.
            if (responseText.isBlank())
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)

            return ProxyResultWithT(true, response.status, response.body<Unit?>())
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after an exception, which is logged with its stack trace.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }


    /**
     * Saves consumption settings; only the Hea product type sends them to the server first, other
     * types store them locally only.
     */
    override suspend fun setConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        consumptionsSettings: ConsumptionsSettingsDto
    ): IResultInfoWithT<Unit> {
        if(appState.productType == eProductType.Hea){
            val result = plantProxy.setConsumptionsSettings(authToken, gatewayId, consumptionsSettings)
            if (!result.success)
                return ResultInfo.failureWithFailureReason(result.failureReason())
        }
        database.consumptionSettingsRealm.addOrUpdate(ConsumptionSettings().apply {
            this.gatewayId = gatewayId
            // Enum lookups by value use first, which throws NoSuchElementException when no entry
            // matches; nothing here catches it.
            currency = eCurrency.values().first { it.value == consumptionsSettings.currency }
            gasCost = consumptionsSettings.gasCost
            electricityCost = consumptionsSettings.electricityCost
            // The gas type is matched by value on the DTO enum, then converted by name to the
            // local enum.
            gasType = eGasTypeDto.values().first { it.value == consumptionsSettings.gasType }.run { eGasType.valueOf(name) }
            // The energy unit is matched by ordinal, not by a value field.
            gasEnergyUnit = eGasEnergyUnit.values().first { it.ordinal == consumptionsSettings.gasEnergyUnit }
        })
        return ResultInfo.success()
    }

    /**
     * Returns consumption settings from the database, defaults, or the server, depending on
     * product type and the policy.
     */
    override suspend fun getConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<ConsumptionSettings> {
        val consumptionSettings = database.consumptionSettingsRealm.get(gatewayId)

        // For Whe the stored settings, or defaults with cost -1.0, are returned without any server
        // call, and the defaults are not stored.
        if(appState.productType == eProductType.Whe){
            return ResultInfo.success(consumptionSettings ?: ConsumptionSettings().apply {
                this.gasEnergyUnit = eGasEnergyUnit.kWh
                this.gasCost = -1.0
                this.currency = eCurrency.Euro
                this.electricityCost = -1.0
                this.gasType = eGasType.Gpl
                this.gatewayId = gatewayId
                this.lastUpdate = DateHelper.getNow()
            })
        }


        // The !! requires the policy to report a null record as expired, otherwise it throws.
        if (!policy.isExpiredConsumptionSettings(consumptionSettings))
            return ResultInfo.success(consumptionSettings!!)

        val plantFeaturesRealm = database.plantFeaturesRealm.get(gatewayId)

        // The stored features are mapped back to a DTO for the proxy; with none stored, an empty
        // DTO is sent.
        val plantFeaturesRealmDto = coreObjMapper.map(plantFeaturesRealm, RemotePlantFeaturesDto()) ?: RemotePlantFeaturesDto()

        val result = plantProxy.getConsumptionsSettings(authToken, gatewayId, plantFeaturesRealmDto)

        if (!result.success)
            return ResultInfo.failureWithFailureReasonAndNull(result.failureReason())

        val resultData = result.result!!

        val model = ConsumptionSettings()
        model.gatewayId = gatewayId
        // Currency and energy unit are matched by enum name, so an unmatched name makes valueOf
        // throw.
        model.currency = eCurrency.valueOf(resultData.eCurrency.name)
        model.gasCost = resultData.gasCost
        model.electricityCost = resultData.electricityCost
        // An unknown gas type value falls back to NaturalGas instead of throwing.
        model.gasType = try { eGasType.values().first { it.value == resultData.eGasType.value }} catch (e: NoSuchElementException){ eGasType.NaturalGas }
        model.gasEnergyUnit = eGasEnergyUnit.valueOf(resultData.eGasEnergyUnit.name)

        database.consumptionSettingsRealm.addOrUpdate(model)

        return ResultInfo.success(model)
    }

    /**
     * Reads only the stored features, falling back to getOrDefault's record when none is stored;
     * no server call is made.
     */
    override fun isMeteringSupported(gatewayId: String): Boolean {
        return database.plantFeaturesRealm.getOrDefault(gatewayId).hasMetering
    }

}
