/*
 * Sets up the application process when Android creates it. onCreate builds the settings object,
 * adds a global uncaught-exception logger, registers the shared services in one Koin module, and
 * then reads them back through the lazy inject fields declared on the class. After the module is
 * installed, it adds mailboxes to the two named error queues, moves any legacy SQLite login and
 * scenario data into Realm, restores the stored app state and subscribes to its changes. The
 * operation queue's callbacks start or stop a background service and raise a notification for
 * failures while the app is not in the foreground.
 */
package com.mimerio.aristonnet.android.ui

import android.app.Application
import android.content.Context
import android.content.Intent

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.bridge.communications.HttpUtils
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.AndroidPieHeuristics
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.DroidWebClientImpl
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiConfigManager
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiManager
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiManager4Android10
import com.mimerio.aristonnet.android.components.FontManagerImpl
import com.mimerio.aristonnet.android.geofencing.GeofencingService
import com.mimerio.aristonnet.android.infrastracture.DateTimeService
import com.mimerio.aristonnet.android.infrastracture.GeolocationService
import com.mimerio.aristonnet.core_portable.cloud_messages.CloudNotificationEnrollerFactory
import com.mimerio.aristonnet.cryptography.CryptographyProvider
import com.mimerio.aristonnet.data.remote.proxies.ProxySettings
import com.mimerio.aristonnet.helpers.SqlLiteHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.infrastructures.AppForegroundStateManager
import com.mimerio.aristonnet.messaging.MessageQueue
import com.mimerio.aristonnet.presentation.SlpDhwTextProvider
import com.mimerio.aristonnet.presentation.TouTextProvider
import com.mimerio.aristonnet.wificonfig_portable.GeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.GwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfigParser
import com.mimerio.aristonnet.android.cloud_messages.MyIntentService
import com.mimerio.aristonnet.android.configuration.DroidAppSettings
import com.mimerio.aristonnet.android.core_portable.infrastracture.DroidMobileAppReviewManager
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.android.geofencing.GeofenceTransitionsJobIntentIntentService
import com.mimerio.aristonnet.android.infrastracture.AsyncOperationQueueService
import com.mimerio.aristonnet.android.infrastracture.FakeWiFiConfigProvider
import com.mimerio.aristonnet.android.infrastracture.FontManager
import com.mimerio.aristonnet.android.infrastracture.IDroidMobileAppReviewManager
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.infrastracture.NotificationHelper
import com.mimerio.aristonnet.android.infrastracture.RemoteAccessControlManager
import com.mimerio.aristonnet.android.infrastracture.ScreenClassNameAndroid
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.bridge.ISqlLiteHelper
import com.mimerio.aristonnet.core_portable.BlockingErrorEvent
import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.cloud_messages.ICloudNotificationEnrollerFactory
import com.mimerio.aristonnet.core_portable.configuration.WiFiConfigSettings
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.cryptography.ICryptographyProvider
import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IProxySettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager
import com.mimerio.aristonnet.di.initKoin
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.presentation.interfaces.ISlpDhwTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ITouTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IAndroidPieHeuristics
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager

import io.realm.kotlin.types.RealmObject

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Application subclass and Koin component: it installs the dependency graph and consumes services
 * from it.
 */
class AristonApp : Application(), KoinComponent {

    /**
     * These delegates resolve lazily through Koin on first read, so they are usable only after
     * initKoin in onCreate has installed the module.
     */
    private val operationQueue: IAsyncOperationQueue by inject()
    private val appForegroundStateManager: IAppForegroundStateManager by inject()
    private val fontManager: IFontManager by inject()
    private val database: IRealmDatabase by inject()
    /**
     * onCreate copies the persisted state into this object and hooks its changed callback, so
     * every later change is written back to the preference record.
     */
    internal val mAppState: IReadOnlyAppState by inject()
    private val sqlLiteHelper: ISqlLiteHelper by inject()
    private val activityManager: MyActivityManager by inject()

    /**
     * Taken from the package name in onCreate and handed to DroidAppSettings.
     */
    private lateinit var appId: String
    /**
     * Monitor object passed to lock in handleAppStateChanged, so that concurrent change callbacks
     * write the preference record one at a time.
     */
    private val mLocker = Any()

    //region PUBLIC PROPERTIES
    internal val wiFiConfigSettings = WiFiConfigSettings()
    /**
     * Assigned at the top of onCreate, before initKoin, because the IAppSettings and
     * IProxySettings definitions return or read this field.
     */
    internal lateinit var mAppSettings: DroidAppSettings
    //endregion

    companion object {
        /**
         * Shared counter for failure-notification ids: each failure notification takes the next
         * value, so two failures get different ids.
         */
        private val msNotificationOffset = AtomicInteger(0)

        /**
         * Reads true from the moment onCreate runs until some caller invokes resetJustStartedFlag;
         * a new process starts it over at true.
         */
        val justStarted: Boolean
            get() = msJustStarted

        private var msJustStarted: Boolean = false

        fun resetJustStartedFlag() {
            msJustStarted = false
        }

        /**
         * Returns false, so the real Wi-Fi manager, config manager and registration adapter are
         * the ones registered below.
         */
        private fun useFakeWiFiConfig(): Boolean {
            return false
        }
    }

    //region LIFECYCLE

    override fun onCreate() {
        // The platform requires super.onCreate before the rest of the startup work.
        super.onCreate()

        appId = this.packageName

        mAppSettings = DroidAppSettings(false, appId)
        // Loads the ThreeTen time zone data before any code in the app computes dates or times
        // with that library.
        AndroidThreeTen.init(this)

        // Disable crashlytics collection
        FirebaseCrashlytics.getInstance()
            .setCrashlyticsCollectionEnabled(false)

        // Log uncaught exceptions
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps whatever handler was installed before: the full stack trace is logged, then the
        // throwable is passed on so the previous crash handling still runs; when there was no
        // previous handler, the error is only logged.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            LoggerUtils.error("AristonApp", "Global Exception caught: " + throwable.stackTraceToString())
            previousHandler?.uncaughtException(thread, throwable)
        }

        // Set on every process start, before any activity runs, so the first screen can tell a
        // cold start apart from a later visit.
        msJustStarted = true

        FirebaseApp.initializeApp(this)

        //region DEPENDENCY INJECTION INITIALIZATION
        initKoin(module {

            // Returns the instance built above, so Koin and the mAppSettings field share one
            // settings object.
            single<IAppSettings> { mAppSettings }

            // The base URL is supplied as a lambda, not a fixed string, so it reads
            // mAppState.appOptions when ProxySettings invokes it and appends /api to whatever
            // serverUrl returns.
            single<IProxySettings> { ProxySettings { "${mAppSettings.serverUrl(mAppState.appOptions)}/api" } }

            single<IHttpUtils> { HttpUtils() }

            // binds registers this Application under Context and Application as well, so any
            // definition asking get for a Context receives this instance.
            single {
                this@AristonApp
            } binds arrayOf(Context::class, Application::class)

            single { RemoteAccessControlManager() }

            // Both interface bindings below cast this same singleton, so IMobileStartReviewManager
            // and IDroidMobileAppReviewManager resolve to one shared object.
            single { DroidMobileAppReviewManager() }
            single { get<DroidMobileAppReviewManager>() as IMobileStartReviewManager }
            single { get<DroidMobileAppReviewManager>() as IDroidMobileAppReviewManager }
            single { ScreenClassNameAndroid() }

            // Exposes the field instance created with the class, so code injecting
            // IWiFiConfigSettings and code using wiFiConfigSettings see the same state.
            single<IWiFiConfigSettings> { wiFiConfigSettings }

            single<IFontManager> { FontManagerImpl(this@AristonApp) }

            single<IAppForegroundStateManager> { AppForegroundStateManager(this@AristonApp) }

            single { MyActivityManager() }

            // Infrastructures
            single<IGeolocationService> { GeolocationService(this@AristonApp) }
            single<IGeofencingService> { GeofencingService(this@AristonApp) }
            single { GeofenceTransitionsJobIntentIntentService() }
            single<DateTimeExtensions.IDateTimeService> { DateTimeService(this@AristonApp) }
            single<ISlpDhwTextProvider> { SlpDhwTextProvider(this@AristonApp) }
            single { GeolocationManager(this@AristonApp) }
            single { MyActivityManager() }
            single<IAppForegroundStateManager> { AppForegroundStateManager(this@AristonApp) }
            single<IWiFiConfigParser> { WiFiConfigParser() }
            // get() fills the second constructor argument by type from this module.
            single { FakeWiFiConfigProvider(this@AristonApp, get()) }
            single { GooglePlayServicesHelper() }

            // Entered only when useFakeWiFiConfig returns false, which it does here, so these
            // three bindings are always registered.
            if (!useFakeWiFiConfig()) {
                // Infrastructures
                single<IWiFiManager> { WiFiManager4Android10(this@AristonApp, WiFiManager(this@AristonApp)) }
                single<IWiFiConfigManager> { WiFiConfigManager() }
                single<IGwRegistrationProxyAdapter> { GwRegistrationProxyAdapter() }
            }

            single<IWebClient> { DroidWebClientImpl(this@AristonApp) }
            single<IAndroidPieHeuristics> { AndroidPieHeuristics(this@AristonApp) }
            single<IGeonameProxyAdapter> { GeonameProxyAdapter() }
            single<ICloudNotificationEnrollerFactory> { CloudNotificationEnrollerFactory(this@AristonApp) }
            single { MyIntentService() }
            single { GooglePlayServicesHelper() }
            single<ITouTextProvider> { TouTextProvider(this@AristonApp) }
            // Each queue keeps its messages for two minutes. The qualifier name must match the
            // one used by every inject of this queue.
            single<IMessageQueue<GwCommunicationErrorEvent>>(
                named("GwCommunicationErrorEventQueue")
            ) { MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(2.0)) }
            // The blocking-error queue keeps its messages for the same two minutes, under its own
            // qualifier.
            single<IMessageQueue<BlockingErrorEvent>>(named("BlockingErrorEventQueue")) { MessageQueue<BlockingErrorEvent>(TimeSpan.fromMinutes(2.0)) }
            single<ICryptographyProvider> { CryptographyProvider() }
            single<ISqlLiteHelper> { SqlLiteHelper(this@AristonApp) }
            single<IMessageBox> { SystemMessageBox() }
        })
        //endregion

        val messageQueue: IMessageQueue<GwCommunicationErrorEvent> by inject(
            named("GwCommunicationErrorEventQueue")
        )
        // Mailboxes are added right after Koin starts. Application.onCreate finishes before any
        // activity in the process is created, so each named activity finds its mailbox already in
        // place.
        messageQueue.addMailbox("HomeActivity")
        messageQueue.addMailbox("HomePacmanActivity")
        messageQueue.addMailbox("BottomSheetBlockingErrorActivity")
        messageQueue.addMailbox("LoadingActivity")

        val blockingMessageQueue: IMessageQueue<BlockingErrorEvent> by inject(
            named("BlockingErrorEventQueue")
        )
        // The blocking queue gets a single mailbox, under the name shown.
        blockingMessageQueue.addMailbox("_")


        // Migrate login and scenario data from the legacy SQLite database
        val login = sqlLiteHelper.queryLoginData()
        // Migration runs only when the SQLite helper finds login data; scenario rows are copied
        // only when the query returns a non-empty result.
        if (login !=null) {
            sqlLiteHelper.populateRealmLoginTableFromSqlLite(login)

            val scenario = sqlLiteHelper.queryScenarioData()

            if (scenario!=null && scenario.isNotEmpty()) {
                sqlLiteHelper.populateRealmScenarioTableFromSqlLite(scenario);
            }

            // Deleted once login has been copied, whether or not any scenario data existed.
            sqlLiteHelper.deleteSqlLiteDatabase()
        }

        // Publishes the injected font manager through a static field, for code that reads
        // FontManager.current instead of injecting it.
        FontManager.current = fontManager

        // Both queue callbacks are set after Koin is installed; each forwards the queue or the
        // finished operation to the handlers below.
        operationQueue.pendingOperationsChanged = { s ->
            handleAsyncOperationQueuePendingOperationsChanged(
                s
            )
        }
        operationQueue.operationCompleted = { s ->
            handleAsyncOperationQueueOperationCompleted(
                s
            )
        }

        // Restores only when a stored app state exists; otherwise mAppState keeps whatever values
        // it was created with.
        val appState = database.preferenceRealm.getDefault().appState
        if (appState != null) {
            mAppState.appOptions = appState.appOptions
            // Gateway id and product type are set in one call and come from the same stored
            // record.
            mAppState.setCurrentGatewayId(appState.currentGatewayId, appState.productType)
            mAppState.demoMode = appState.demoMode
            mAppState.authToken = appState.authToken
            mAppState.statusTokenExpiresAt = appState.statusTokenExpiresAt
            mAppState.statusToken = appState.statusToken
        }

        // Hooked only after the restore above, so the copying of stored values happens before this
        // callback is in place.
        mAppState.changed = { handleAppStateChanged() }
    }
    //endregion

    //region INTERNALS

    private fun handleAppStateChanged() {
        // This serializes change callbacks so the read, modify and write of the default preference
        // record do not interleave. It runs on the main thread, where the screens store their own
        // flags in the same record, so that writing the record back keeps a flag stored in between
        // (such as the guide's, when its Skip comes right after a sign-in).
        CoroutineScope(Dispatchers.Main).launch {
            lock(mLocker) {
                // Reads the default preference record, puts the current mAppState into it and
                // writes it back with addOrUpdate.
                val pref = database.preferenceRealm.getDefault()
                pref.appState = mAppState
                database.preferenceRealm.addOrUpdate(pref)
            }
        }
    }

    /**
     * The service follows the queue: when an operation is queued and pending ones exist, the
     * service is started; when the last one finishes and none remain, it is stopped.
     */
    private fun handleAsyncOperationQueuePendingOperationsChanged(sender: IAsyncOperationQueue) {
        if (sender.anyPendingOperations()) {
            startService(Intent(this, AsyncOperationQueueService::class.java))
        } else {
            stopService(Intent(this, AsyncOperationQueueService::class.java))
        }
    }

    private fun handleAsyncOperationQueueOperationCompleted(x: AsyncOperationBase) {
        // A notification is raised only when the app is in the background and the operation
        // failed; failures in the foreground and all successes are ignored.
        if (!appForegroundStateManager.isForegroundApp() && !x.result.success) {
            LoggerUtils.debug("AristonApp", "entered in handleAsyncOperationQueueOperationCompleted")
            // Ids count up from Int.MIN_VALUE: the first failure gets offset 1, so its id is
            // Int.MIN_VALUE + 1, and the second gets Int.MIN_VALUE + 2.
            val offset = msNotificationOffset.incrementAndGet()
            // Intent for MyLauncherActivity, passed to NotificationHelper together with the
            // server-error text and the two icons.
            val activityLauncher = Intent(this, MyLauncherActivity::class.java)

            NotificationHelper.notify(
                this, Int.MIN_VALUE + offset, getString(R.string.msgServerError), null,
                R.drawable.notif_small_icon, R.drawable.appicon, activityLauncher,
            )
        }
    }
    //endregion
}
