/*
 * Turns cloud messaging intents into app actions on JobIntentService's background thread.
 * onHandleWork first installs Firebase analytics if only the null implementation is set, then
 * branches on the intent action. A registration intent sends a prefixed token to the backend and
 * stores it on the most recent login record. A received message becomes a local notification when
 * it has no Base64Message extra, and is otherwise handed to a coroutine on the IO dispatcher.
 * Collaborators are Koin injections resolved lazily on first use, so the Koin graph must be
 * started before any work runs.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.content.Context
import android.content.Intent
import android.provider.Settings

import androidx.core.app.JobIntentService

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FirebaseAnalyticsImpl
import com.mimerio.aristonnet.android.infrastracture.JobIntentServiceBase
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.infrastracture.NotificationHelper
import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.ComfortPredictionAppliedNotification
import com.mimerio.aristonnet.core_portable.BlockingErrorEvent
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.analytics.NullAnalyticsServiceImpl
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMeteoService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IMessageParser
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.operations.AsyncOperation
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.executeAsync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MyIntentService : JobIntentServiceBase(), KoinComponent {
    /**
     * The named qualifier makes Koin resolve the binding registered as BlockingErrorEventQueue,
     * not an unqualified binding of the same type.
     */
    internal val messageQueue: IMessageQueue<BlockingErrorEvent> by inject(named("BlockingErrorEventQueue"))
    private val mobileAppProxy: IMobileAppProxy by inject()
    internal val database: IRealmDatabase by inject()

    internal val plantService: IPlantService by inject()
    internal val messageParser: IMessageParser by inject()
    internal val appForegroundStateManager: IAppForegroundStateManager by inject();
    internal val busErrorService: IBusErrorService by inject()
    internal val environment: IAppEnvironment by inject()
    internal val meteoService: IMeteoService by inject()
    internal val timeProgService: ITimeProgService by inject()

    val appInfo: IAppInfo by inject()

    override fun onHandleWork(intent: Intent) {
        val context = applicationContext

        // Replacement happens only while the null implementation is current, so a service set
        // earlier, by this class or elsewhere, is kept and later work items do not create another
        // Firebase instance.
        if (AnalyticsService.current == NullAnalyticsServiceImpl.instance) {
            LoggerUtils.debug("MyIntentService", "SET FIREBASE")
            AnalyticsService.current = FirebaseAnalyticsImpl(context)
        }

        val action: String? = intent.action
        if (action == "com.google.android.c2dm.intent.REGISTRATION") {
            _handleRegistration(context, intent)
        } else if (action == "com.google.android.c2dm.intent.RECEIVE") {
            // A missing Base64Message extra means a campaign or client push shown directly. A
            // present one is processed in a coroutine that onHandleWork does not wait for, so the
            // job can finish before that coroutine does.
            if (intent.getStringExtra("Base64Message") == null) {
                _handleLandingMessage(context, intent);
            } else {
                CoroutineScope(Dispatchers.IO).launch { handleMessage(this@MyIntentService, intent, context) }
            }
        }
    }

    fun enqueueWork(context: Context, intent: Intent) {
        // JobIntentService expects one fixed job id per service class, so every enqueue uses
        // MyIntentServiceId.
        JobIntentService.enqueueWork(context, MyIntentService::class.java, JobIntentServiceBase.MyIntentServiceId, intent)
    }

    /**
     * Without a campaign id, a notification is shown only when client_id and title are both
     * non-empty. With one, it is shown whatever the title, and the landing, campaign and optional
     * web view extras are forwarded.
     */
    private fun _handleLandingMessage(context: Context, intent: Intent) {
        LoggerUtils.debug("MyIntentService", "Received");
        val campaignId = intent.getStringExtra("campaign_id");
        val clientId = intent.getStringExtra("client_id");
        if (campaignId == null || campaignId.isEmpty()) {
            if (clientId == null || clientId.isEmpty()) return;

            val title = intent.getStringExtra("title") ?: ""
            val body = intent.getStringExtra("body")
            if (title.isEmpty()) return;

            // Notification id: tenths of a second elapsed since the start of the current year
            val now = DateHelper.utcNow;
            val startOfYear = LocalDateTime(now.year, 1, 1, 0, 0);
            val sinceStartOfYear = DateHelper.subtract(now, startOfYear)
            // Example: at 00:00:10 UTC on 2 January, 86,400,000 + 10,000 ms gives 864,100. A full
            // leap year reaches 316,224,000, which still fits in an Int. Ids restart every year,
            // and two pushes in the same tenth of a second get the same id.
            val notificationId = (sinceStartOfYear.totalMilliseconds / 100).toInt();

            // ACTION_MAIN plus CATEGORY_LAUNCHER makes the tap open MyLauncherActivity as a
            // launcher start, carrying client_id for it to read.
            val notificationLandingIntent = Intent(context, MyLauncherActivity::class.java);
            notificationLandingIntent.putExtra("client_id", clientId);
            notificationLandingIntent.action = Intent.ACTION_MAIN;
            notificationLandingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            NotificationHelper.notify(context, notificationId, title, body, R.drawable.notif_small_icon, R.drawable.appicon, notificationLandingIntent);
        } else {
            // No empty-title check here: a campaign push with no title still reaches
            // NotificationHelper with an empty string.
            val title = intent.getStringExtra("title") ?: ""
            val body = intent.getStringExtra("body")
            val urlWebView = intent.getStringExtra("url_webview");
            val landing = intent.getStringExtra("landing");
            val now = DateHelper.utcNow;
            val startOfYear = LocalDateTime(now.year, 1, 1, 0, 0);
            val sinceStartOfYear = DateHelper.subtract(now, startOfYear)
            val notificationId = (sinceStartOfYear.totalMilliseconds / 100).toInt();
            val notificationLandingIntent = Intent(context, MyLauncherActivity::class.java);
            // landing and client_id are put even when null, so the activity sees these keys either
            // way. url_webview is added only when present.
            notificationLandingIntent.putExtra("landing", landing);
            notificationLandingIntent.putExtra("client_id", clientId);
            notificationLandingIntent.putExtra("campaign_id", campaignId);
            if (urlWebView != null) notificationLandingIntent.putExtra("url_webview", urlWebView);
            notificationLandingIntent.action = Intent.ACTION_MAIN;
            notificationLandingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            NotificationHelper.notify(context, notificationId, title, body, R.drawable.notif_small_icon, R.drawable.appicon, notificationLandingIntent);
        }
    }

    private fun _handleMessage(context: Context, intent: Intent) {
        CoroutineScope(Dispatchers.IO).launch {
            // The coroutine ends quietly when the extra is absent. A parsed notification of any
            // type other than the two below is ignored.
            val message = intent.getStringExtra("Base64Message") ?: return@launch
            val notification = messageParser.tryParse(message)
            if (notification is BlockingErrorNotification) {
                // Refresh the bus errors of the gateway that raised the blocking error
                launch {
                    // The alwaysExpired policy is passed so the gateway's cached bus errors are
                    // not reused.
                    busErrorService.getBusErrors(
                        appState.authToken,
                        notification.gatewayId,
                        environment.systemCulture,
                        CacheExpirationPolicy.alwaysExpired
                    )
                }
            } else if (notification is ComfortPredictionAppliedNotification) {
                // Home data is fetched only for the first zone stored for the gateway. If the
                // query returns null or no zones, nothing is requested.
                val firstZone: Zone = database.zoneRealm.where(notification.gatewayId)?.firstOrNull() ?: return@launch
                // The lambda receives the running AsyncOperationBase so getHomeData can report
                // through the operation that executeAsync drives.
                val op: suspend (AsyncOperationBase) -> Any? = { operation ->
                    plantService.getHomeData(
                        appState.authToken,
                        notification.gatewayId,
                        firstZone.zoneNumber,
                        CacheExpirationPolicy.default,
                        false,
                        operation
                    )
                }
                AsyncOperation(op).executeAsync()
            }
        }
    }


    private fun _handleRegistration(context: Context, intent: Intent) {
        try {
            val registration: String? = intent.getStringExtra("registration_id")
            LoggerUtils.info("MyIntentService", "TOKEN received: ${registration != null}")
            if (registration == null) return
            // The same prefixed value goes into the DTO and into the login record, so the stored
            // token matches what the backend received.
            val registrationId = "__fcm__$registration"

            val androidId: String? = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val model =
                MobileAppRegistrationDto(
                    appInfo.appId,
                    appInfo.appVersion,
                    androidId!!,
                    eMobileOperatingSystemDto.Android.value,
                    registrationId,
                    environment.systemCulture.name
                )

            // In demo mode or without an authenticated token, the built model is dropped and
            // nothing is sent or stored.
            if (appState.demoMode) return;
            if (!appState.authToken.authenticated) return;
            // The surrounding try covers only the work up to this launch; what happens inside the
            // coroutine runs after the method returns.
            CoroutineScope(Dispatchers.IO).launch {
                val result = mobileAppProxy.register(appState.authToken, model);
                if (result.success) {
                    // Only after a successful register does the most recent login get the token
                    // and a UTC timestamp. With no login stored, nothing is written.
                    val loginDbo = database.loginRealm.tryGetMostRecent()
                    if (loginDbo != null) {
                        loginDbo.pushNotificationsToken = registrationId
                        loginDbo.registeredForPushNotificationsOn = DateHelper.utcNow
                        database.loginRealm.addOrUpdate(loginDbo);
                    }
                }
            }
        } catch (e: Exception) {
            LoggerUtils.error("MyIntentService", "Exception in handleRegistration: " + e.message);
        }
    }

    companion object {
        val msNotificationSet = HashSet<Int>();
    }
}
