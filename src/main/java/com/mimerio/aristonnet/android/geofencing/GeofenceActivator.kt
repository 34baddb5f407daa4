/*
 * Enables geofencing for one zone of the current gateway: it records the user's legal consent,
 * requests fine location and then background location permission, makes sure the plant has
 * coordinates and a valid radius by opening the map editor, and finally stores the gateway among
 * the geofencing plants and broadcasts to BootBroadcastReceiver. tryActivate is the entry point;
 * control moves through the confirm dialog, acceptAndActivate, _activate and its permission
 * callbacks, GeoLocationActivator and then requestGeofences. When requestGeofences opens the
 * editor, the flow resumes in onEditGeofenceConfigCompleted. When created from TimeProgActivity,
 * the server-side deroga flag is enabled before storing.
 */
package com.mimerio.aristonnet.android.geofencing

import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.infrastracture.RuntimePermissionsService
import com.mimerio.aristonnet.android.ui.activities.EditGmapsLocationActivity
import com.mimerio.aristonnet.android.ui.activities.GeofencingSmartFunctionActivity
import com.mimerio.aristonnet.android.ui.old_time_programming.TimeProgActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.Geofence
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eGeofenceEventDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LocationHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeofenceActivator(
    activity: Activity,
    zoneNumber: Int
) : KoinComponent {

    private var mActivity = activity
    private var mZoneNumber = zoneNumber
    /**
     * Taken from the activity's runtime type; it makes requestGeofences call the zone service
     * first, and it is passed to the editor as an extra.
     */
    private var mCreatedByTimeProg = activity is TimeProgActivity
    /**
     * When true, requestGeofences goes on to store and broadcast even after opening the editor.
     */
    private var mCreatedBySmartFunction = activity is GeofencingSmartFunctionActivity
    /**
     * Set when the editor is launched and cleared in onEditGeofenceConfigCompleted, so a second
     * launch is ignored while one is pending.
     */
    private var mIsConfiguringGeofence = false
    /**
     * Koin resolves these lazily on first access.
     */
    val database: IRealmDatabase by inject()
    val messageBox: IMessageBox by inject()
    val appState: IReadOnlyAppState by inject()
    val zoneService: IZoneService by inject()

    companion object {
        // Sends an explicit broadcast to BootBroadcastReceiver carrying the action string, so
        // geofence registration happens in the receiver.
        private fun _requestGeofences(context: Context) {
            val intent = Intent(context, BootBroadcastReceiver::class.java)
            val action = "registerMyGeofences"
            intent.action = action
            context.sendBroadcast(intent)
        }
    }

    /**
     * Does nothing if the snapshot has a blank gateway id.
     */
    fun requestGeofences() {
        val snapshot = appState.takeSnapshot(mZoneNumber)

        if (snapshot.currentGatewayId.isNotBlank())
        {
            val realmPlant = database.plantRealm.get(snapshot.currentGatewayId)

            // A plant without GPS coordinates or a valid radius is sent to the editor; unless the
            // caller is the smart-function screen, the flow stops here and continues from the
            // editor result.
            if (!LocationHelper.run { realmPlant?.location.isGpsCoordsDefined() } ||
                !LocationHelper.run { realmPlant?.location.isRadiusValid() }
            ) {
                configureGeofences()
                if (!mCreatedBySmartFunction) return
            }

            if (mCreatedByTimeProg) {
                // resultInfo starts as a failure, so any caught exception leaves it failed and
                // skips the store step.
                CoroutineScope(Dispatchers.IO).launch {
                    var resultInfo: IResultInfoWithT<Unit> = ResultInfo.failure()
                    try {
                        resultInfo = zoneService.enableOrDisableGeofenceDeroga(snapshot.authToken, snapshot.currentGatewayId, mZoneNumber, true)
                    }
                    catch (ex: TaskCanceledException) {
                        messageBox.showInfo(mActivity, mActivity.getString(R.string.msgOperationAborted))
                    }
                    catch (ex: InternetUnreachableException) {
                        messageBox.showInfo(mActivity, mActivity.getString(R.string.msgInternetUnreachable))
                    }
                    catch (ex: Exception) {
                        messageBox.showInfo(mActivity, mActivity.getString(R.string.msgServerError))
                    }

                    // The fixed 3000 ms pause runs before the result check, whether or not the
                    // call succeeded.
                    delay(3000)
                    if (!resultInfo.success) return@launch
                    // Storing and broadcasting run back on the main dispatcher.
                    withContext(Dispatchers.Main) { storePlantAndRequestGeofences(snapshot.currentGatewayId) }
                }
                // Returning here keeps the synchronous store below from also running.
                return
            }

            storePlantAndRequestGeofences(snapshot.currentGatewayId)
        }
    }

    /**
     * Opens the map editor for the current gateway, with geofencing flags, once the fine-location
     * request calls back; the editor's result goes to onEditGeofenceConfigCompleted.
     */
    fun configureGeofences() {
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)

        RuntimePermissionsService.requestPermissions(permissions) {
            val preference = appState.currentGatewayId
            if (!mIsConfiguringGeofence && !preference.isBlank()) {
                mIsConfiguringGeofence = true
                val intent = Intent(mActivity, EditGmapsLocationActivity::class.java)
                intent.putExtra("GatewayId", preference)
                intent.putExtra("UseForGeofencing", true)
                intent.putExtra("CreatedByTimeProg", mCreatedByTimeProg)
                // SINGLE_TOP reuses an editor instance that is already at the top of the stack
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                mActivity.myStartActivityForResult(intent, this::onEditGeofenceConfigCompleted)
            }
        }
    }

    /**
     * An explicit externalPermission skips the dialog: false only records LegalDisagree. Otherwise
     * the dialog is shown when the zone's deroga flag is false or the gateway is not yet in
     * plantsWithGeofencing. With no zone row, null == false is false, so only the membership test
     * decides.
     */
    fun tryActivate(zoneNumber: Int, externalPermission: Boolean? = null) {
        val preference = appState.currentGatewayId
        val realmZone = database.zoneRealm.get(preference, zoneNumber)
        val infoApp = database.preferenceRealm.getDefault()

        when {
            externalPermission != null -> this.acceptAndActivate(externalPermission)
            realmZone?.geofenceDerogaEnabled == false || !infoApp.plantsWithGeofencing.contains(appState.currentGatewayId) -> this.askLocalizationPermissions()
            else -> this._activate()
        }
    }

    /**
     * The guard is cleared for every result code, but only RESULT_OK goes on to store and
     * broadcast. The gateway comes from a fresh snapshot, not from the intent.
     */
    fun onEditGeofenceConfigCompleted(
        resultCode: Int?,
        outPut: Intent?,
        receiver: Activity?
    ) {

        mIsConfiguringGeofence = false

        if (resultCode != Activity.RESULT_OK) return

        val snapshot = appState.takeSnapshot(mZoneNumber)
        if (snapshot.currentGatewayId.isNotBlank())
        {
            storePlantAndRequestGeofences(snapshot.currentGatewayId)
        }
    }

    private fun storePlantAndRequestGeofences(gatewayId: String) {
        val preference = database.preferenceRealm.getDefault()
        val pl = preference.plantsWithGeofencing
        // The id is trimmed before it is added. The preference is written back only when add
        // reports a change; the broadcast is sent either way.
        if (pl.add(gatewayId.trim())) {
            preference.plantsWithGeofencing = pl
            database.preferenceRealm.addOrUpdate(preference)
        }
        _requestGeofences(mActivity)
    }

    private fun askLocalizationPermissions() {

        // OK maps to acceptAndActivate(true) and cancel maps to acceptAndActivate(false).
        val callback: (Boolean) -> Unit = { userConfirmed: Boolean -> this.acceptAndActivate(userConfirmed) }
        val title = mActivity.resources.getText(R.string.geofencingMsgTitle)
        val yes = mActivity.resources.getText(R.string.ok)
        val no = mActivity.getText(R.string.cancel)
        val msgConfirm = mActivity.resources.getText(R.string.msgConfirmGeolocalization)

        messageBox.showConfirm(mActivity,
            msgConfirm.toString(),
            { callback(true)} ,
            { callback(false)},
            title.toString(),
            yes.toString(),
            no.toString())
    }

    /**
     * A legal event is always recorded; activation only follows a confirmation.
     */
    private fun acceptAndActivate(userConfirmed: Boolean) {
        database.geofenceRealm.addOrUpdate(Geofence()
            .apply {
                event = if (userConfirmed) eGeofenceEventDto.LegalAgree else eGeofenceEventDto.LegalDisagree
                gatewayId = appState.currentGatewayId
                timestamp = DateHelper.getUtcNow()
            })

        // On Lollipop or below an Agree event is also stored, stamped one second after the legal
        // event so it orders after it.
        if (userConfirmed && DroidVersion.isAndroidLollipopOrBelow)
            database.geofenceRealm.addOrUpdate(Geofence()
                .apply {
                    gatewayId = appState.currentGatewayId
                    timestamp = DateHelper.addSeconds(DateHelper.getUtcNow(), 1)
                    event = eGeofenceEventDto.Agree
                })

        if (userConfirmed)
            _activate()
    }

    /**
     * Requests permission in two stages: fine location first, then background location from its
     * callback.
     */
    private fun _activate() {

        // Runs after the background stage; geofences are requested only when
        // GeoLocationActivator.activate returns true.
        val callbackSuccessAfterBackground: (List<String>) -> Unit = {
            val locationActivator = GeoLocationActivator(mActivity, mZoneNumber)

            if (locationActivator.activate())
                requestGeofences()

        }

        // Consent counts as accepted only when the denied list is empty, and that outcome is
        // recorded again as a legal event for the snapshot's gateway.
        val callbackSuccessAfterForground: (List<String>) -> Unit = { denied ->

            val snapshot = appState.takeSnapshot(mZoneNumber)

            if (snapshot.currentGatewayId.isNotBlank())
            {
                val accepted = denied.isEmpty()

                database.geofenceRealm.addOrUpdate(Geofence()
                    .apply {
                        this.event = if (accepted) eGeofenceEventDto.LegalAgree else eGeofenceEventDto.LegalDisagree
                        this.gatewayId = snapshot.currentGatewayId
                        this.timestamp = DateHelper.getUtcNow()
                    })

                // On Lollipop or below an Agree event is also stored, here with the same timestamp
                // as the legal event.
                if (accepted && DroidVersion.isAndroidLollipopOrBelow)
                {
                    database.geofenceRealm.addOrUpdate(Geofence()
                        .apply {
                            gatewayId = snapshot.currentGatewayId
                            timestamp = DateHelper.getUtcNow()
                            event = eGeofenceEventDto.Agree
                        })
                }

                if (accepted)
                {
                    val permissions = mutableListOf<String>()

                    // Below Android Q the list stays empty, since background location is a
                    // separate permission only from Q on.
                    if (DroidVersion.isAndroidQOrAbove) {
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }

                    RuntimePermissionsService.requestPermissions(permissions, callbackSuccessAfterBackground)
                }
            }
        }

        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)

        RuntimePermissionsService.requestPermissions(permissions, callbackSuccessAfterForground)
    }
}
