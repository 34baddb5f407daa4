/*
 * Decodes a Base64 push payload carried by an intent, parses it into a typed cloud message, and
 * for each recognised message type updates local state and posts a system notification that opens
 * a fitting screen. handleMessage is an extension on CoroutineScope, so slower follow-up work,
 * such as refreshing bus errors or fetching home data, is launched into that scope without holding
 * back the notification. Most branches first look the gateway up in the service's database and
 * drop the message when it is not stored. Each branch derives the notification id from a timestamp
 * inside the message. Failures in the synchronous path are caught and logged once at the end, and
 * handleBlockingErrorAsync is the shared refresh used by the blocking-error branch.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.content.Context
import android.content.Intent
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.infrastracture.NotificationHelper
import com.mimerio.aristonnet.android.ui.activities.CommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.HomePacmanActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.old_time_programming.TimeProgActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.ComfortPredictionAppliedNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.CustomMessageNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.GatewayOfflineNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.GeofenceDerogaNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.PreHeatingStoppedWorkingNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.PredictiveMaintenanceNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.RemoteControlRequestNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.ShowersReadyNotification
import com.mimerio.aristonnet.core_portable.BlockingErrorEvent
import com.mimerio.aristonnet.core_portable.cloud_messages.ICustomMessageNotification
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.messaging.MessageBase
import com.mimerio.aristonnet.messaging.MessageHelper
import com.mimerio.aristonnet.operations.AsyncOperation
import com.mimerio.aristonnet.operations.executeAsync
import com.mimerio.aristonnet.operations.DataSynchronizationTaskAsyncOperation
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

/**
 * The type checks below are separate ifs, not an else-if chain, so a message matching more than
 * one type runs every matching branch in order. A return in any branch leaves the whole function
 * and skips all later branches.
 */
suspend fun CoroutineScope.handleMessage(
    myIntentService: MyIntentService,
    intent: Intent,
    context: Context
){
    // Log tag shared by every debug and error line this handler writes.
    val marker = "MyIntentService"

    try {
        // When the extra is absent, the fallback is decoded instead of failing on null. Input that
        // is not valid Base64 makes the java.util decoder throw IllegalArgumentException, which
        // the outer catch logs.
        val messageString = String(
            Base64.getDecoder().decode(intent.getStringExtra("Base64Message") ?: ""),
            Charsets.UTF_8
        )
        LoggerUtils.debug(marker, "PUSH NOTIFICATION")
        LoggerUtils.debug(marker, messageString)

        // tryParse may return null. A null matches none of the is-checks, so nothing is shown and
        // no error is logged.
        val messageBase: MessageBase? = myIntentService.messageParser.tryParse(messageString)

        if (messageBase is ShowersReadyNotification) {
            // messageAs gives back the typed message. The !! turns a null result into a
            // NullPointerException, which the outer catch handles.
            val showerReadyNotification = with(MessageHelper) { messageBase.messageAs<ShowersReadyNotification>() }!!
            // The id is the time since the start of the timestamp's own year, in tenths of a
            // second, XOR the gateway id's hash. For example, 00:00:10 on the first of January
            // gives 10000 ms / 100 = 100. A full leap year is at most 316,224,000 tenths, which
            // stays below Int.MAX_VALUE. The XOR usually keeps two gateways that notify in the
            // same tenth of a second apart.
            val notificationId = (DateHelper.subtract(showerReadyNotification.utcTimestamp, LocalDateTime(showerReadyNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt() xor (showerReadyNotification.gatewayId.hashCode())
            var gatewayName :String? = null
            // The name comes from the plant table first and falls back to the WHE plant table. A
            // gateway found in neither table leaves the name null.
            val plant = myIntentService.database.plantRealm[showerReadyNotification.gatewayId]
            if(plant != null){
                gatewayName = plant.nameOrDefault()
            }
            else{
                val wheplant = myIntentService.database.whePlantRealm[showerReadyNotification.gatewayId]
                if(wheplant != null){
                    gatewayName = wheplant.nameOrDefault()
                }
            }
            // An unknown gateway, or one whose name is blank, gets no notification, and the return
            // also skips every later branch.
            if(gatewayName.isNullOrBlank()) return

            val myLauncherActivityIntent= Intent(context, MyLauncherActivity::class.java)
            // The launcher activity receives the gateway under the key "client_id". For example, a
            // message "Showers ready" for a gateway named Home is shown as "Showers ready (Home)".
            // No body text is passed.
            myLauncherActivityIntent.putExtra("client_id", showerReadyNotification.gatewayId)
            val message = showerReadyNotification.message + " (" + gatewayName + ")"
            NotificationHelper.notify(context, notificationId, message, null, R.drawable.notif_small_icon, R.drawable.appicon, myLauncherActivityIntent)
        }

        if (messageBase is ICustomMessageNotification) {
            // Unlike the shower and blocking-error ids, this one is not mixed with a gateway hash.
            // Two custom messages stamped in the same tenth of a second of the year therefore get
            // the same id.
            val notificationId = (DateHelper.subtract(messageBase.utcTimestamp, LocalDateTime(messageBase.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            val sb = StringBuilder()
            sb.appendLine("+++ CustomMessageNotification received")
            sb.appendLine(messageBase)
            LoggerUtils.debug(marker, sb.toString())
            val myLauncherActivityIntent = Intent(context, MyLauncherActivity::class.java)
            // The MAIN action plus the LAUNCHER category make the tap start the app like its
            // launcher icon does.
            myLauncherActivityIntent.action = "android.intent.action.MAIN"
            myLauncherActivityIntent.addCategory("android.intent.category.LAUNCHER")
            NotificationHelper.notify(
                context,
                notificationId,
                messageBase.subject,
                messageBase.body,
                R.drawable.notif_small_icon,
                R.drawable.appicon,
                myLauncherActivityIntent
            )
            // A custom message that asks for it is acknowledged to the cloud once it is shown.
            if (messageBase is CustomMessageNotification) {
                // The four fields travel as extras under the ack service's own IntentKeys, so
                // these keys must stay in step with what that service reads.
                AckNotificationMessageIntentService.enqueueWork(context, Intent().apply {
                    putExtra(AckNotificationMessageIntentService.IntentKeys.GatewayId, messageBase.gatewayId)
                    putExtra(AckNotificationMessageIntentService.IntentKeys.FinalUser, messageBase.finalUser)
                    putExtra(AckNotificationMessageIntentService.IntentKeys.Subject, messageBase.subject)
                    putExtra(AckNotificationMessageIntentService.IntentKeys.Body, messageBase.body)
                })
            }
        }

        if (messageBase is GatewayOfflineNotification) {
            LoggerUtils.debug(marker, "+++ GatewayOffline received")
            val gatewayOfflineNotification = with(MessageHelper) { messageBase.messageAs<GatewayOfflineNotification>() }!!
            var serialNr :String? = null
            // The gateway serial is resolved the same way as names elsewhere: plant table first,
            // then the WHE plant table. The serial is needed as an extra for the error screen.
            val plant = myIntentService.database.plantRealm[gatewayOfflineNotification.gatewayId]
            if(plant != null){
                serialNr = plant.gatewaySerial
            }
            else{
                val wheplant = myIntentService.database.whePlantRealm[gatewayOfflineNotification.gatewayId]
                if(wheplant != null){
                    serialNr = wheplant.gatewaySerial
                }
            }
            // With no known gateway or a blank serial, nothing is shown or flagged.
            if(serialNr.isNullOrBlank()) return

            // The offline flag in app state is set only when the offline gateway is the one
            // currently selected, so other gateways going offline leave the session untouched.
            if(myIntentService.appState.currentGatewayId == gatewayOfflineNotification.gatewayId) {
                myIntentService.appState.notConnectedWithGateway = true
            }
            val gatewayOfflineActivityIntent =
                Intent(context, CommunicationErrorActivity::class.java)
            gatewayOfflineActivityIntent.putExtra(
                "gatewayId",
                gatewayOfflineNotification.gatewayId
            )
            gatewayOfflineActivityIntent.putExtra("gatewaySerial", serialNr)
            gatewayOfflineActivityIntent.putExtra(
                "errorType",
                CommunicationErrorActivity.eErrorType.Offline48H.ordinal
            )
            val notificationId = (DateHelper.subtract(gatewayOfflineNotification.utcTimestamp, LocalDateTime(gatewayOfflineNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            NotificationHelper.notify(
                context, notificationId,
                context.getString(R.string.gatewayIsOfflinePushNotificationTitle),
                context.getString(R.string.gatewayIsOfflinePushNotification),
                R.drawable.notif_small_icon,
                R.drawable.appicon,
                gatewayOfflineActivityIntent
            )
        }

        if (messageBase is RemoteControlRequestNotification) {
            LoggerUtils.debug(marker, "+++ RemoteControlRequestNotification received")
            val remoteControlRequestNotification = with(MessageHelper) { messageBase.messageAs<RemoteControlRequestNotification>() }!!
            val plant = myIntentService.database.plantRealm[remoteControlRequestNotification.gatewayId]
            // Only the plant table is checked here, not the WHE plant table. A gateway found only
            // there gets no remote-control record and no notification.
            if(plant == null) return
            val remoteControl = RemoteControl().apply {
                gatewayId = remoteControlRequestNotification.gatewayId
                this@apply.isSpecified = true
                this@apply.requestedOn = remoteControlRequestNotification.mRequestedOn
            }
            // The request is stored before the notification is posted, so the screen opened from
            // the tap can already find it.
            myIntentService.database.remoteControlRealm.addOrUpdate(
               remoteControl
            )
            // The id here is derived from mRequestedOn rather than from utcTimestamp, using the
            // same tenths-of-a-second-since-new-year rule.
            val notificationId = (DateHelper.subtract(remoteControlRequestNotification.mRequestedOn, LocalDateTime(remoteControlRequestNotification.mRequestedOn.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            val intent: Intent
            // The home screen is opened directly only when the app is in the foreground and
            // already showing this gateway. Every other case goes through the splash screen, which
            // receives the gateway id.
            if (myIntentService.appForegroundStateManager.isForegroundApp() &&
                myIntentService.appState.currentGatewayId == remoteControlRequestNotification.gatewayId) {
                val isw = myIntentService.database.plantFeaturesRealm.getOrDefault(myIntentService.appState.currentGatewayId)
                // Either flag from the stored plant features selects the pacman home screen.
                // getOrDefault still yields a value when no features are stored.
                if (isw.pacmanType == ePacmanType.DhwOnly || isw.isGSWHCommercialAloneOnBus) {
                    intent = Intent(context, HomePacmanActivity::class.java)
                } else {
                    intent = Intent(context, HomeActivity::class.java)
                }
                intent.putExtra("remoteControlPushNotificationReceived", true)
                // CLEAR_TOP together with SINGLE_TOP reuses a running home activity, which gets
                // the intent through onNewIntent instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            } else {
                intent = Intent(context, SplashScreenActivity::class.java)
                intent.putExtra("GatewayId", remoteControlRequestNotification.gatewayId)
                // Extra names are case-sensitive. This branch uses capitalised keys, while the
                // home branch uses "remoteControlPushNotificationReceived", so each key must match
                // the activity that reads it.
                intent.putExtra("RemoteControlPushNotificationReceived", true)
                intent.putExtra("PreventWiFiConfigWizard", false)
                // This branch is reached either in the background or in the foreground on another
                // gateway. ResetWarning is true in the first case and false in the second.
                intent.putExtra(
                    "ResetWarning",
                    !myIntentService.appForegroundStateManager.isForegroundApp()
                )
            }
            // The gateway serial from the message, not a name from the database, is placed into
            // the description resource.
            NotificationHelper.notify(
                context, notificationId,
                context.getString(R.string.remCtrlRequestNotificationTitle),
                String.format(
                    context.getString(R.string.remCtrlNotificationDescription),
                    remoteControlRequestNotification.gatewaySerial
                ),
                R.drawable.notif_small_icon, R.drawable.appicon, intent
            )
        }

        if (messageBase is BlockingErrorNotification) {
            LoggerUtils.debug(marker, "+++ BlockingErrorNotification received")
            val blockingErrorNotification = with(MessageHelper) { messageBase.messageAs<BlockingErrorNotification>() }!!
            var gatewayName :String? = null
            val plant = myIntentService.database.plantRealm[blockingErrorNotification.gatewayId]
            if(plant != null){
                gatewayName = plant.nameOrDefault()
            }
            else{
                val wheplant = myIntentService.database.whePlantRealm[blockingErrorNotification.gatewayId]
                if(wheplant != null){
                    gatewayName = wheplant.nameOrDefault()
                }
            }
            if(gatewayName.isNullOrBlank()) return
            // faultIndex is XORed in on top of the gateway hash, so two different faults of the
            // same gateway stamped in the same tenth of a second usually get different ids.
            val notificationId = (DateHelper.subtract(blockingErrorNotification.utcTimestamp, LocalDateTime(blockingErrorNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt() xor  blockingErrorNotification.gatewayId.hashCode() xor blockingErrorNotification.faultIndex
            // In the foreground, no system notification is posted. The event is queued for in-app
            // handling and the errors are fetched. In the background, the error is recorded,
            // fetched if possible, and notified.
            if (myIntentService.appForegroundStateManager.isForegroundApp()) {
                // msNotificationSet is shared across calls through the class. add returns false
                // for an id that is already present, so a repeated push with the same id is not
                // queued a second time.
                if (MyIntentService.msNotificationSet.add(notificationId)) {
                    // Here this is the CoroutineScope receiver, so the source name recorded in the
                    // event is the scope's class name.
                    myIntentService.messageQueue.tryEnqueue(BlockingErrorEvent(blockingErrorNotification, blockingErrorNotification.utcTimestamp, this::class.java.simpleName))
                }
                // The gateway's bus errors are refreshed here too, without waiting for it.
                launch {
                    // The launched coroutine runs outside the surrounding try, so a failure inside
                    // it is not caught by the catch below and goes to the scope's own handling
                    // instead.
                    handleBlockingErrorAsync(myIntentService, blockingErrorNotification)
                }
            } else {
                // In the background the error is recorded locally first, so it is kept even when
                // the follow-up fetch is skipped because no one is authenticated.
                myIntentService.busErrorService.addBusError(blockingErrorNotification)
                if (myIntentService.appState.authToken.authenticated) {
                    launch {
                        handleBlockingErrorAsync(myIntentService,blockingErrorNotification)
                    }
                }
                // The title resource is passed through formatMe together with the gateway name in
                // parentheses. The tap opens ErrorActivity with the fault details as extras.
                NotificationHelper.notify(
                    context,
                    notificationId,
                    myIntentService.getString(R.string.boilerInBlockPushNotificationTitle).formatMe(" (" + gatewayName + ")"),
                    blockingErrorNotification.errorDescription,
                    R.drawable.notif_small_icon,
                    R.drawable.appicon,
                    Intent(myIntentService, ErrorActivity::class.java).apply {
                        putExtra("gatewayId", blockingErrorNotification.gatewayId)
                        // As with the communication errors, the blocking type is sent as an
                        // ordinal of ErrorActivity.eErrorType.
                        putExtra("errorType", ErrorActivity.eErrorType.Blocking.ordinal)
                        putExtra("errorCode", blockingErrorNotification.faultCode)
                        putExtra("errorDescription", blockingErrorNotification.errorDescription)
                    }
                )
            }
        }

        if (messageBase is PreHeatingStoppedWorkingNotification) {
            LoggerUtils.debug(marker, "+++ PreHeatingStoppedWorkingNotification received")
            val preHeatingStoppedWorkingNotification = with(MessageHelper) { messageBase.messageAs<PreHeatingStoppedWorkingNotification>() }!!
            // The Elvis return drops the message for gateways not in the plant table. The plant
            // found is reused further down for its serial.
            val plant = myIntentService.database.plantRealm[preHeatingStoppedWorkingNotification.gatewayId] ?: return
            // As in the offline branch, only the currently selected gateway gets the flag in app
            // state.
            if(myIntentService.appState.currentGatewayId == preHeatingStoppedWorkingNotification.gatewayId){
                myIntentService.appState.preHeatingStoppedWorking = true
            }
            val preHeatingStoppedWorkingIntent =
                Intent(context, CommunicationErrorActivity::class.java)
            preHeatingStoppedWorkingIntent.putExtra(
                "gatewayId",
                preHeatingStoppedWorkingNotification.gatewayId
            )
            preHeatingStoppedWorkingIntent.putExtra("gatewaySerial", plant.gatewaySerial)
            preHeatingStoppedWorkingIntent.putExtra(
                "errorType",
                CommunicationErrorActivity.eErrorType.PreHeatingStoppedWorking.ordinal
            )
            val notificationId = (DateHelper.subtract(preHeatingStoppedWorkingNotification.utcTimestamp, LocalDateTime(preHeatingStoppedWorkingNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            NotificationHelper.notify(
                context, notificationId,
                context.getString(R.string.preHeatingStoppedPushNotificationTitle),
                context.getString(R.string.preHeatingStoppedStoppedPushNotification),
                R.drawable.notif_small_icon, R.drawable.appicon, preHeatingStoppedWorkingIntent
            )
        }

        if (messageBase is PredictiveMaintenanceNotification) {
            LoggerUtils.debug(marker, "+++ Predictive Maintenance Notification received")
            val predictiveMaintenanceNotification = with(MessageHelper) { messageBase.messageAs<PredictiveMaintenanceNotification>() }!!
            // No gateway lookup is made for this type. The tap opens the launcher activity with
            // the MAIN action but without the LAUNCHER category used for custom messages.
            val notificationIntent = Intent(context, MyLauncherActivity::class.java)
            notificationIntent.action = "android.intent.action.MAIN"
            val notificationId = (DateHelper.subtract(predictiveMaintenanceNotification.utcTimestamp, LocalDateTime(predictiveMaintenanceNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            NotificationHelper.notify(
                context,
                notificationId,
                context.getString(R.string.pressure_prediction_notification_title),
                context.getString(R.string.pressure_prediction_notification_subtitle),
                R.drawable.notif_small_icon,
                R.drawable.appicon,
                notificationIntent
            )
        }

        if (messageBase is ComfortPredictionAppliedNotification) {
            LoggerUtils.debug(marker, "+++ ComfortPredictionAppliedNotification received")
            val comfortPredictionAppliedNotification = with(MessageHelper) { messageBase.messageAs<ComfortPredictionAppliedNotification>() }!!
            if(myIntentService.database.plantRealm[comfortPredictionAppliedNotification.gatewayId] == null) return
            // The home data of the gateway's first stored zone is refreshed, without waiting for
            // it. A gateway with no stored zones fetches nothing here.
            myIntentService.database.zoneRealm.where(comfortPredictionAppliedNotification.gatewayId)?.firstOrNull()?.let { firstZone ->
                launch {
                    // The home-data request is wrapped in an AsyncOperation and run with
                    // executeAsync inside its own coroutine, and its result is not used by this
                    // handler.
                    AsyncOperation { operation ->
                        myIntentService.plantService.getHomeData(
                            myIntentService.appState.authToken,
                            comfortPredictionAppliedNotification.gatewayId,
                            firstZone.zoneNumber,
                            CacheExpirationPolicy.default,
                            false,
                            operation
                        )
                    }.executeAsync()
                }
            }
            // The zones are read again, independently of the launch above, for the rest of this
            // branch. A null from where is treated as an empty list.
            var zones = myIntentService.database.zoneRealm.where(comfortPredictionAppliedNotification.gatewayId) ?: emptyList()
            if(zones.isEmpty()) {
                // When nothing is stored, the features request runs first and the zones are read
                // once more afterwards, so any zones it stores are picked up.
                myIntentService.plantService.features(myIntentService.appState.authToken,comfortPredictionAppliedNotification.gatewayId,true, CacheExpirationPolicy.default)
                zones = myIntentService.database.zoneRealm.where(comfortPredictionAppliedNotification.gatewayId) ?: emptyList()
                if(zones.isNotEmpty()) {
                    // The zone with the lowest number is chosen. For example, zones 2, 1 and 3
                    // give 1. first always finds it, because the minimum comes from the same list.
                    val lowestZoneNumber = zones.minOfOrNull { it.zoneNumber }
                    val lastZone = zones.first { z -> z.zoneNumber == lowestZoneNumber }
                    // The sync job runs on an app-state snapshot taken for that zone. Its callback
                    // adds the plant to the weather-forecast job and updates the zone's time
                    // program after the comfort prediction.
                    val syncJob = DataSynchronizationTaskAsyncOperation(
                        myIntentService.appState.takeSnapshot(lastZone.zoneNumber), true,
                        { _ ->
                            myIntentService.meteoService.addLocatedPlantWithWeatherForecastToJob(comfortPredictionAppliedNotification.gatewayId)
                            myIntentService.timeProgService.updateProgramAfterComfortPrediction(myIntentService.appState,lastZone.zoneNumber, true)
                        })
                    syncJob.runAsync()
                }
            }
            // Throws when there are still no zones; the outer catch logs it
            val lowestZoneNumber = zones.minOfOrNull { it.zoneNumber }
            // The same lowest-number rule picks the zone that the notification opens. The zones
            // read in the branch above are used when the first read found none.
            val lastZone = zones.first { z -> z.zoneNumber == lowestZoneNumber }
            // The default zone name is the fallback that nameOrDefault uses when the zone has no
            // name of its own.
            val zoneName = myIntentService.getString(R.string.defaultZoneName)
            val resultIntent = Intent(context, TimeProgrammingActivity::class.java)
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            resultIntent.putExtra("ZoneNumber", lastZone.zoneNumber)
            resultIntent.putExtra("WithDrawer", true)
            resultIntent.putExtra(
                "ZoneName",
                with(Zone.ZoneHelper) { lastZone.nameOrDefault(zoneName) }
            )
            // ProgType is sent as the enum's value property, not its ordinal as in the error
            // intents, so the reader must decode it the same way.
            resultIntent.putExtra("ProgType", TimeProgActivity.eProgType.Zone.value)
            resultIntent.putExtra("GatewayId", comfortPredictionAppliedNotification.gatewayId)
            resultIntent.putExtra(
                "BannerTimestamp",
                comfortPredictionAppliedNotification.utcTimestamp.toString()
            )
            val notificationId = (DateHelper.subtract(comfortPredictionAppliedNotification.utcTimestamp, LocalDateTime(comfortPredictionAppliedNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            NotificationHelper.notify(
                context,
                notificationId,
                comfortPredictionAppliedNotification.subject,
                comfortPredictionAppliedNotification.body,
                R.drawable.notif_small_icon,
                R.drawable.appicon,
                resultIntent
            )
        }

        if (messageBase is GeofenceDerogaNotification) {
            LoggerUtils.debug(marker, "+++ GeofenceDerogaNotification received")
            val derogaNotification = with(MessageHelper) { messageBase.messageAs<GeofenceDerogaNotification>() }!!
            // Only the plant table is checked. An unknown gateway ends the handler here.
            if(myIntentService.database.plantRealm[derogaNotification.gatewayId] == null) return
            val notificationId = (DateHelper.subtract(derogaNotification.utcTimestamp, LocalDateTime(derogaNotification.utcTimestamp.year, 1, 1, 0, 0)).totalMilliseconds / 100).toInt()
            val resultIntent: Intent
            // The screen choice mirrors the remote-control branch, except that the home intents
            // carry no extras or flags. The splash intent carries only the gateway id and
            // ResetWarning.
            if (myIntentService.appForegroundStateManager.isForegroundApp() && myIntentService.appState.currentGatewayId == derogaNotification.gatewayId) {
                val isw = myIntentService.database.plantFeaturesRealm.getOrDefault(myIntentService.appState.currentGatewayId)
                if (isw.pacmanType == ePacmanType.DhwOnly || isw.isGSWHCommercialAloneOnBus) {
                    resultIntent = Intent(context, HomePacmanActivity::class.java)
                } else {
                    resultIntent = Intent(context, HomeActivity::class.java)
                }
            } else {
                resultIntent = Intent(context, SplashScreenActivity::class.java)
                resultIntent.putExtra("GatewayId", derogaNotification.gatewayId)
                resultIntent.putExtra(
                    "ResetWarning",
                    !myIntentService.appForegroundStateManager.isForegroundApp()
                )
            }
            // The body fills the expiry as a short date string and the temperature into the
            // resource text, in that order, so the resource's placeholders must expect them in
            // that order.
            NotificationHelper.notify(
                context,
                notificationId,
                context.getString(R.string.geofence_deroga_notification_subject),
                String.format(
                    context.getString(R.string.geofence_deroga_notification_body),
                    DateHelper.toShortDateString(derogaNotification.mDerogaExpiresOn),
                    derogaNotification.derogaTemperature
                ),
                R.drawable.notif_small_icon,
                R.drawable.appicon,
                resultIntent
            )
        }

    } catch (exc: Exception) {
        // Every failure lands here. That includes bad Base64, a failed parse cast, a `!!` on a
        // null from messageAs, or a first() with no match. The exception is logged with its
        // stack trace.
        LoggerUtils.error(marker, "Failed to handle push message: " + exc.stackTraceToString())
    }
}

/**
 * Refreshes the bus errors of the gateway that raised the blocking error, bypassing the cache.
 */
private suspend fun handleBlockingErrorAsync(myIntentService: MyIntentService, notification: BlockingErrorNotification) {
    // CacheExpirationPolicy.alwaysExpired makes the call go past any cached bus errors. Its return
    // value is not used here.
    myIntentService.busErrorService.getBusErrors(
        myIntentService.appState.authToken,
        notification.gatewayId,
        myIntentService.environment.systemCulture,
        CacheExpirationPolicy.alwaysExpired
    )
}
