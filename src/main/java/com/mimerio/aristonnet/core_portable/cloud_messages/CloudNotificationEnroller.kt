/*
 * Registers the device for Firebase push notifications with the backend and records when that
 * succeeded. enroll first checks for Play Services, then reads the most recent login record and
 * the stored app version to decide whether a fresh registration is needed. If one is, it fetches
 * the Firebase token and passes it to handleRegistration, which builds a registration request and
 * sends it on a background IO coroutine, but only for authenticated, non-demo sessions. After a
 * successful server reply, the login record gets the token and timestamp, and the default
 * preference gets the current app version; enroll reads both of these on its next call.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

import android.content.Context
import android.provider.Settings
import com.google.firebase.messaging.FirebaseMessaging
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.infrastructures.getSystemCultureName
import com.mimerio.aristonnet.operations.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudNotificationEnroller(context: Context) : ICloudNotificationEnroller, KoinComponent {

    private val database: IRealmDatabase by inject()
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    private val appState: IReadOnlyAppState by inject()
    private val appInfo: IAppInfo by inject()
    private val mobileAppProxy: IMobileAppProxy by inject()

    private var mContext: Context = context

    private val appVersion: String
            get() = appInfo.appVersion

    override suspend fun enroll(): Deferred<IResultInfoWithT<Unit>> {
        val taskCompletionSource: TaskCompletionSource<IResultInfoWithT<Unit>> = TaskCompletionSource()

        if (!this.googlePlayServicesHelper.isGooglePlayServicesAvailable()) {
            taskCompletionSource.trySetResult(ResultInfo.failureWithFailureReason("Google Play Services is unavailable"))
            return taskCompletionSource.task
        }

        val loginHistory = this.database.loginRealm.tryGetMostRecent()
        // True only when the stored app version matches the current one and the latest login
        // record holds a non-blank token.
        val alreadyRegistered = !renewalToken() && loginHistory != null && !loginHistory.pushNotificationsToken.isNullOrBlank()

        // If registered less than three days ago, just return a successful task
        if (alreadyRegistered && DateHelper.subtract(
                DateHelper.utcNow,
                loginHistory?.registeredForPushNotificationsOn ?: throw UnsupportedOperationException("Type not supported")
            ) < TimeSpan.fromDays(3.0)) {
            // For example, a registration two days ago returns success without contacting
            // Firebase, while one four days ago falls through and fetches the token again.
            taskCompletionSource.trySetResult(ResultInfo.success())
        } else {
            try {
                // await suspends until the Firebase task finishes and throws if it fails, which
                // the catch below turns into a failure result.
                val registrationId = FirebaseMessaging.getInstance().token.await()
                this.handleRegistration(registrationId)
                // Success here means the token was obtained and handed off; the server call in
                // handleRegistration may still be running when this result is returned.
                taskCompletionSource.trySetResult(ResultInfo.success())
            } catch (exception: Exception) {
                LoggerUtils.warning("CloudNotificationEnroller","Exception in enroll method: ${exception.stackTraceToString()}")
                taskCompletionSource.trySetResult(ResultInfo.failure())
            }
        }
        return taskCompletionSource.task
    }

    override val isGoogleApiPresent: Boolean
        get() = this.googlePlayServicesHelper.isGooglePlayServicesAvailable()

    private fun handleRegistration(registrationId: String?) {
        try {
            // Only whether a token arrived is logged, never its value.
            LoggerUtils.info("CloudNotificationEnroller", "TOKEN " + if (registrationId != null) "<redacted>" else "null")
            registrationId?.let {
                // The prefixed form is both sent to the server and stored in the login record.
                val token = "__fcm__$it"
                val androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
                val appId = this.appInfo.appId
                val mobileAppRegistration = MobileAppRegistrationDto(
                    appId,
                    appVersion,
                    androidId!!,
                    eMobileOperatingSystemDto.Android.value,
                    token,
                    getSystemCultureName()
                )

                // In demo mode or without authentication nothing is sent or stored, so the next
                // enroll call attempts registration again.
                if (!appState.demoMode && appState.authToken.authenticated) {
                    // The surrounding try covers only building the request and launching; the
                    // request itself runs after handleRegistration has returned.
                    CoroutineScope(Dispatchers.IO).launch {
                        val registrationResult =
                            mobileAppProxy.register(appState.authToken, mobileAppRegistration)
                        if (registrationResult.success) {
                            val loginHistory = this@CloudNotificationEnroller.database.loginRealm.tryGetMostRecent()
                            if (loginHistory != null) {
                                loginHistory.pushNotificationsToken = token
                                // This timestamp is what the three-day check in enroll measures
                                // against.
                                loginHistory.registeredForPushNotificationsOn = DateHelper.utcNow
                                this@CloudNotificationEnroller.database.loginRealm.addOrUpdate(loginHistory)
                            }

                            val userPreference = this@CloudNotificationEnroller.database.preferenceRealm.getDefault()
                            // Storing the current version makes renewalToken return false until
                            // the app version changes again.
                            userPreference.appVersion = appVersion
                            this@CloudNotificationEnroller.database.preferenceRealm.addOrUpdate(userPreference)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            LoggerUtils.error("CloudNotificationEnroller","Exception in handleRegistration method: ${exception.stackTraceToString()}")
        }
    }

    /**
     * Returns true when the version saved in the default preference differs from the running
     * app's, e.g. a stored "1.2" against a current "1.3" gives true, which forces re-registration
     * whatever the last registration's age.
     */
    override fun renewalToken(): Boolean {
        val userApp = this.database.preferenceRealm.getDefault()
        return userApp.appVersion != appVersion
    }
}
