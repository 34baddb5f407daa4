/*
 * Backs a smart-functions screen for one heating zone. refresh reads the current gateway's stored
 * zone mode, plant features, data items and preferences, and turns them into observable states for
 * pre-heating, smart scheduling, geofencing and the custom-log overlay. It also reruns on every
 * entity add or update. The change methods write data items or enqueue a pilot operation, and they
 * rely on items that an earlier refresh cached. The notification setters call a remote proxy and
 * roll the observable back to the opposite value when the call fails.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.SmartComfortPreferencesDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.heating.SetPilotAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.ISmartComfortPreferencesProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartFunctionsViewModel : VwModelBase, KoinComponent {
    constructor()

    /**
     * The no-argument constructor leaves the zone number at 0.
     */
    constructor(zoneNum: Int) : this() {
        mZoneNum = zoneNum
    }

    /**
     * Running means the function is enabled and the zone is in TimeProg. NotActive means it is
     * enabled while the zone is in another mode. Off means it is disabled.
     */
    enum class eSmartFunctionState {
        Off,
        NotActive,
        Running
    }

    enum class eGeofenceFunctionState {
        Off,
        On,
        StandBy
    }

    private var mZoneNum: Int = 0
    private lateinit var mGatewayId: String
    /**
     * These are filled only by refresh. While they are null, the change methods skip their writes.
     */
    private var mPreHeatingEnabled: DataItem? = null
    private var mZoneMode: DataItem? = null
    private var mPilotOn: DataItem? = null

    private val dataItemService: IDataItemService by inject()
    private val smartComfortPreferencesProxy: ISmartComfortPreferencesProxy by inject()

    var zoneMode = ObservableProperty(eZoneMode.Manual)
    var optimumStartVisible = ObservableProperty(false)
    var preHeatingState = ObservableProperty(eSmartFunctionState.Off)
    var smartSchedulingVisible = ObservableProperty(false)
    var smartSchedulingState = ObservableProperty(eSmartFunctionState.Off)
    var notifyOnDerogaGeofencing = ObservableProperty(false)
    var notifyOnPrediction = ObservableProperty(false)
    var showBlackOverlay = ObservableProperty(false)
    var showExpCustomLog = ObservableProperty(false)
    val geofencingState = ObservableProperty(eGeofenceFunctionState.Off)
    /**
     * The command can always run.
     */
    val customLogExpirationClosed: IMvvmCommand = MvvmCommand({ true }, { customLogExpirationClosed() })

    override fun refresh() {
        val lastState = appState.takeSnapshot(mZoneNum)
        // A blank gateway id ends the refresh early, so every observable keeps its previous value.
        if (lastState.currentGatewayId.isBlank()) return

        mGatewayId = lastState.currentGatewayId

        val zoneId = database.zoneDataRealm.getOrDefault(mGatewayId, mZoneNum)
        mZoneMode = database.dataItemRealm.tryGet(zoneId.gatewayId, zoneId.zoneNumber, eDataItemId.ZoneMode)
        if (mZoneMode == null) return
        // first throws if no eZoneMode entry has the stored value, and the exception reaches the
        // caller of refresh.
        zoneMode.value = eZoneMode.values().first { it.value == mZoneMode!!.value }

        // Without plant features, the pre-heating, scheduling, overlay and geofence states are
        // left as they were.
        val features = database.plantFeaturesRealm.get(mGatewayId) ?: return

        // optimizing start
        optimumStartVisible.value = features.preHeatingSupported
        if (optimumStartVisible.value) {
            mPreHeatingEnabled = database.dataItemRealm.tryGet(
                zoneId.gatewayId,
                zoneId.zoneNumber,
                eDataItemId.PreHeatingOnOff
            )
            if (mPreHeatingEnabled == null) return

            val preHeatingOnOff = mPreHeatingEnabled!!.valueAsBoolean()
            // For example, mode TimeProg with pre-heating on gives Running, Manual with it on
            // gives NotActive, and pre-heating off or null gives Off.
            preHeatingState.value = if (zoneMode.value == eZoneMode.TimeProg && preHeatingOnOff == true)
                eSmartFunctionState.Running
            else if (zoneMode.value != eZoneMode.TimeProg && preHeatingOnOff == true)
                eSmartFunctionState.NotActive
            else
                eSmartFunctionState.Off
        } else {
            preHeatingState.value = eSmartFunctionState.Off
        }

        smartSchedulingVisible.value = features.isPilotSupported
        if(smartSchedulingVisible.value) {
            mPilotOn = database.dataItemRealm.tryGet(zoneId.gatewayId, zoneId.zoneNumber, eDataItemId.IsZonePilotOn)
            // A missing pilot item also skips the custom-log and geofence updates below.
            if (mPilotOn == null) return

            val pilotState = if (mPilotOn!!.valueAsBoolean() && zoneMode.value == eZoneMode.TimeProg)
                eSmartFunctionState.Running
            else if (mPilotOn!!.valueAsBoolean() && zoneMode.value != eZoneMode.TimeProg)
                eSmartFunctionState.NotActive
            else
                eSmartFunctionState.Off

            smartSchedulingState.value = pilotState
        } else {
            smartSchedulingState.value = eSmartFunctionState.Off
        }

        val gw = database.plantRealm.get(lastState.currentGatewayId)
        val gwPreferences = database.plantPreferenceRealm.get(lastState.currentGatewayId)

        // The disclaimer shows only when the stored flag is exactly true, so missing preferences
        // hide it.
        showExpCustomLog.value = gwPreferences?.showSmartFuncCustomLogDisclamer == true

        // The overlay shows only while customLogExpiresOn is later than now. A past or null expiry
        // hides it.
        val customLogExpiresOn = gw?.customLogExpiresOn?.takeIf { it > DateHelper.now } != null
        showBlackOverlay.value = customLogExpiresOn

        // The geofence state is recomputed only when smart scheduling is supported. Otherwise it
        // keeps its last value.
        if (smartSchedulingVisible.value) {
            val zone = database.zoneRealm.get(lastState.currentGatewayId, mZoneNum)
            val gpsSettingsActive = zone?.geofenceDerogaEnabled

            val preferences = database.preferenceRealm.getDefault()
            val gpsGeofenceActive = preferences.plantsWithGeofencing.contains(lastState.currentGatewayId)

            // The state is On only when all three hold: TimeProg mode, the zone's geofence flag
            // true, and the gateway listed in plantsWithGeofencing. Any other case with the zone
            // flag not true gives Off, because the second condition reduces to that. The remaining
            // cases give StandBy, for example the flag true but the mode Manual.
            geofencingState.value =
                if (zoneMode.value == eZoneMode.TimeProg && gpsSettingsActive == true && gpsGeofenceActive)
                    eGeofenceFunctionState.On
                else if (gpsSettingsActive != true && (zoneMode.value == eZoneMode.TimeProg || gpsSettingsActive != true))
                    eGeofenceFunctionState.Off
                else
                    eGeofenceFunctionState.StandBy
        }
    }

    /**
     * Any entity change rebuilds the whole state, whichever entity it was.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) = refresh()

    /**
     * The flags change only on a successful result. Any exception clears both flags to false.
     */
    suspend fun refreshSmartComfortPreferences() {
        try {
            val result = smartComfortPreferencesProxy.getNotificationPreferenceStatus(
                appState.authToken,
                appState.currentGatewayId
            )
            if (result?.success == true) {
                notifyOnDerogaGeofencing.value = result.result?.notifyOnDerogaGeofencing ?: false
                notifyOnPrediction.value = result.result?.notifyOnPrediction ?: false
            }
        } catch (e: Exception) {
            notifyOnDerogaGeofencing.value = false
            notifyOnPrediction.value = false
        }
    }

    suspend fun changePreHeatingStateAsync(newValue: Boolean): Boolean {
        try {
            // The item is built before the mode switch. So a missing pre-heating item returns
            // false before anything is written.
            val item = SetDataItem.new(mPreHeatingEnabled ?: return false, if (newValue) 1.0 else 0.0)
            // Enabling first moves the zone to TimeProg, so the function can run rather than sit
            // NotActive. If that write throws, the result is false and the pre-heating write is
            // not sent.
            if (newValue) changeZoneModeToTimeProgAsync()
            dataItemService.setItems(appState.authToken, appState.currentGatewayId, listOf(item))
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun changeSmartSchedulingStateAsync(newValue: Boolean): Boolean {
        try {
            if (newValue) changeZoneModeToTimeProgAsync()
            val lastState = appState.takeSnapshot(mZoneNum)
            // The pilot change is only queued here. true means it was enqueued, not that the
            // gateway applied it.
            operationQueue.enqueue(SetPilotAsyncOperation(lastState, newValue))
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Nothing is sent when the zone is already TimeProg or no zone-mode item is cached. Write
     * exceptions reach the caller.
     */
    suspend fun changeZoneModeToTimeProgAsync() {
        if (zoneMode.value != eZoneMode.TimeProg) {
            val item = SetDataItem.new(mZoneMode ?: return, eZoneMode.TimeProg.value)
            dataItemService.setItems(appState.authToken, appState.currentGatewayId, listOf(item))
        }
    }

    /**
     * The current prediction flag is sent with the new value because the call carries both
     * preferences.
     */
    suspend fun setNotifyOnDerogaGeofencing(value: Boolean) {
        val result: ProxyResultWithT<SmartComfortPreferencesDto?>? = try {
            CancellationToken(TimeSpan.fromSeconds(5.0))
            smartComfortPreferencesProxy.setNotificationPreferenceStatus(
                appState.authToken,
                appState.currentGatewayId,
                value,
                notifyOnPrediction.value
            )
        } catch (e: Exception) {
            // Any failure sets the flag to the opposite of the requested value, on the assumption
            // that the view shows the request.
            notifyOnDerogaGeofencing.value = !value
            return
        }
        try {
            if (result?.success == true) {
                // A success with a body takes both flags from the server, ignoring fields it
                // returned as null. A success with no body keeps the requested value.
                if (result.result != null) {
                    result.result?.notifyOnDerogaGeofencing?.let { notifyOnDerogaGeofencing.value = it }
                    result.result?.notifyOnPrediction?.let { notifyOnPrediction.value = it }
                } else {
                    notifyOnDerogaGeofencing.value = value
                }
            } else {
                notifyOnDerogaGeofencing.value = !value
            }
        } catch (e: Exception) {
            notifyOnDerogaGeofencing.value = !value
        }
    }

    /**
     * This mirrors setNotifyOnDerogaGeofencing with the roles swapped. The current geofencing flag
     * is sent unchanged alongside the new prediction value.
     */
    suspend fun setNotifyOnPrediction(value: Boolean) {
        val result: ProxyResultWithT<SmartComfortPreferencesDto?>? = try {
            CancellationToken(TimeSpan.fromSeconds(5.0))
            smartComfortPreferencesProxy.setNotificationPreferenceStatus(
                appState.authToken,
                appState.currentGatewayId,
                notifyOnDerogaGeofencing.value,
                value
            )
        } catch (e: Exception) {
            notifyOnPrediction.value = !value
            return
        }
        try {
            if (result?.success == true) {
                if (result.result != null) {
                    result.result?.notifyOnDerogaGeofencing?.let { notifyOnDerogaGeofencing.value = it }
                    result.result?.notifyOnPrediction?.let { notifyOnPrediction.value = it }
                } else {
                    notifyOnPrediction.value = value
                }
            } else {
                notifyOnPrediction.value = !value
            }
        } catch (e: Exception) {
            notifyOnPrediction.value = !value
        }
    }

    /**
     * This copies the gateway's current custom-log expiry into the preferences'
     * lastSmartFuncCustomLog and saves it. It does nothing when the gateway has no preferences,
     * and it stores null when the plant record is missing.
     */
    fun customLogExpirationClosed() {
        val gw = database.plantRealm.get(appState.currentGatewayId)
        val gwPreferences = database.plantPreferenceRealm.get(appState.currentGatewayId)

        gwPreferences?.apply {
            lastSmartFuncCustomLog = gw?.customLogExpiresOn
            database.plantPreferenceRealm.addOrUpdate(gwPreferences)
        }
    }
}
