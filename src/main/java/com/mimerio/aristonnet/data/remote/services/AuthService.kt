/*
 * Signs users in against the account backend, keeps the resulting token in shared app state and
 * the stored login in the local realm database, and signs them out again. signIn first tries to
 * reuse a remembered token younger than 35 hours; otherwise it runs _signIn through RetryHelper,
 * which replaces all stored logins with the fresh one and starts push-notification enrollment.
 * tryRenew and tryRenewAsync log in again with the stored password to refresh the token.
 * notifyNewMobileAppUserSessionIfNeeded reports a session to the backend at most once per 30
 * minutes, using lastUserSessionStartedOn under mLocker, which signOut resets.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IncompatibleAppVersionException
import com.mimerio.aristonnet.core_portable.cloud_messages.CloudNotificationEnrollerHelper
import com.mimerio.aristonnet.core_portable.cloud_messages.ICloudNotificationEnrollerFactory
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.GmapsCountryBounds
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.MobileAppInfoDto
import com.mimerio.aristonnet.data.remote.dto.NewMobileAppUserSessionDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.MutableResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

import org.koin.core.component.inject

class AuthService : ServiceBase() , IAuthTokenRenewalService, IAuthService{
    private val reviewManager: IMobileAppReviewManager by inject()
    private val accountProxy: IAccountProxy by inject()
    private val mobileDeviceInfo: IMobileDeviceInfo by inject()
    private val mobileAppProxy: IMobileAppProxy by inject()
    /**
     * Time of the last successful session notification; read and written only inside
     * lock(mLocker), and reset to the default value by signOut.
     */
    private var lastUserSessionStartedOn = DateHelper.defaultLocalDateTime
    private val cloudNotificationEnrollerFactory: ICloudNotificationEnrollerFactory by inject()
    /**
     * Monitor object guarding lastUserSessionStartedOn, which signOut and
     * notifyNewMobileAppUserSessionIfNeeded both touch.
     */
    private val mLocker = Any()

    /**
     * Yields a token only for a remembered login with a non-blank username; the username is
     * trimmed, e.g. " bob " becomes "bob", while the token string is copied as stored.
     */
    override fun createAuthToken(login: Login): AuthToken? {
        if (login == null) return null

        if (!login.rememberMe()) {
            return null
        }

        val userName: String = login.username ?: return null

        if (userName.isBlank()) return null

        val usr = userName.trim()
        return AuthToken(login.authToken, usr)
    }


    /**
     * On a backend failure the HTTP status is mapped to a failure reason; on success the most
     * recent stored login is marked as having accepted the terms and saved back.
     */
    override suspend fun acceptGdprTermsAndConds(authToken: AuthToken): IResultInfoWithT<Unit> {
        val res = accountProxy.acceptGdprTermsAndConds(authToken)
        if(!res.success) {
            return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (res.statusCode).toFailureReason() })
        }
        val login = database.loginRealm.tryGetMostRecent()
        if (login != null)
            login.acceptTermsAndCondsOfGdpr = true

        database.loginRealm.addOrUpdate(login)

        return ResultInfo.success()
    }

    /**
     * Fast path: a remembered login with a recorded token time skips the network entirely when the
     * token is recent enough.
     */
    override suspend fun signIn(usr:String, pwd:String, checkAppVersion: Boolean?): IResultInfoWithT<AuthToken> {
        val login: Login? = database.loginRealm.get(usr ?: "")
        if (login != null &&
            login.authTokenObtainedOn != null &&
            login.rememberMe()) {
            val now = DateHelper.getUtcNow()
            val loginObtainedOn: LocalDateTime = DateHelper.valueOrDefault(login?.authTokenObtainedOn)
            val elapsed: TimeSpan = DateHelper.subtract(now, loginObtainedOn)
            // Example: a token obtained 20 hours ago is reused without a call, while one obtained
            // 36 hours ago falls through to a fresh login.
            if (elapsed < TimeSpan.fromHours(35.0)) {
                // reuse the token
                val authToken = createAuthToken(login)
                if (authToken != null) {
                    // Store the validated token in the application state for further use
                    appState.authToken = authToken
                    return ResultInfo.success(authToken)
                }
            }
        }

        // retryPredicate makes an IncompatibleAppVersionException end the retries, while any other
        // exception allows another attempt.
        val res = RetryHelper.runAndRetry(
            { _signIn(usr, pwd, checkAppVersion) },
            6,
            retryPredicate = ::retryPredicate
        )
        if (res.success)
            return res

        //return invalid token
        val res2 = MutableResultInfoWithT<AuthToken>()
        res2.result = AuthToken.none
        res2.failureId = res.failureId
        res2.failureReason = res.failureReason
        return res2
    }

    /**
     * Clears the app-state token first, so a failed attempt leaves the app unauthenticated; the
     * options embedded in usr are parsed into appState before being stripped from the user name
     * sent to the backend.
     */
    private suspend fun _signIn(usr:String?, pwd:String?, checkAppVersion: Boolean?): IResultInfoWithT<AuthToken> {
        appState.authToken = AuthToken.none
        appState.appOptions = AppOptions.fromUser(usr)

        val res = MutableResultInfoWithT<AuthToken>()
       res.result = AuthToken.none

        val request = LoginRequestDto()
        request.userName = AppOptions.stripOptionsFromUser(
            usr?.trim()
        )
        request.password = pwd?.trim() ?: ""
        request.impersonate = appState.appOptions.impersonate
        request.notTrack = true
        // App info is sent only when checkAppVersion is true, which lets the backend answer with
        // incompatibleAppVersion.
        if(checkAppVersion == true) {
            request.appInfo = MobileAppInfoDto().apply {
                operatingSystem = appEnvironment.operatingSystem
                appId = appInfo.appId
                appVersion = appInfo.appVersion
            }
        }

        val secureLogin = appSettings.secureLogin
        val res2 = accountProxy.login(request, secureLogin)
        if(!res2.success) {
            // The failure id is the numeric HTTP status code as text.
            res.failureId = res2.statusCode.value.toString()
            res.failureReason = with(HttpStatusCodeHelper) { (res2.statusCode).toFailureReason() }
            return res
        }

        if(res2.result?.incompatibleAppVersion == true)
            // Thrown rather than returned, so retryPredicate refuses to retry it.
            throw IncompatibleAppVersionException()

        // Read before removeAll so the push-notification token and registration time survive into
        // the new login record.
        val existingLogin: Login? = database.loginRealm.get(usr?.trim() ?: "")
        val authToken = AuthToken(res2.result?.authToken, usr?.trim())
        // In demo mode no password is stored, which makes tryRenewAsync return an empty token for
        // that user.
        val pwdToPersist = if(appState.demoMode) null else pwd

        val newLogin = Login().apply {
            username = usr?.trim()
            password = pwdToPersist
            firstName = res2.result?.account?.firstName
            lastName = res2.result?.account?.lastName
            role = res2.result?.account?.role
            countryCode = res2.result?.account?.countryCode
            countryBounds = coreObjMapper.map(res2.result?.account?.countryBounds, GmapsCountryBounds())
            this.authToken = res2.result?.authToken
            authTokenObtainedOn = DateHelper.getUtcNow()
            acceptTermsAndCondsOfGdpr= res2.result?.account?.acceptTermsAndCondsOfGdpr ?: false
            acceptCountrySpecificTermsAndConds = res2.result?.account?.acceptCountrySpecificTermsAndConds ?: false
            pushNotificationsToken = existingLogin?.pushNotificationsToken
            registeredForPushNotificationsOn = existingLogin?.registeredForPushNotificationsOn
        }

        // Removing every stored login before inserting leaves exactly this one in the realm.
        database.loginRealm.removeAll()

        //Insert the new Login
        database.loginRealm.addOrUpdate(newLogin)

        res.success  = true
        res.result = authToken

        //Store validated Authentication Token in the app state for further use
        appState.authToken = authToken

        // On iOS enrollment is awaited; on other systems it is started without waiting for it.
        if(!appState.demoMode) {
            val enroller = cloudNotificationEnrollerFactory.create()
            if (appEnvironment.operatingSystem == eMobileOperatingSystemDto.iOS)
                enroller.enroll()
            else
                with(CloudNotificationEnrollerHelper) { enroller.enrollNowait() }
        }
        return res
    }

    @Throws (IOException::class)
    /**
     * When unsubscribing is requested, a push token is stored and the user is authenticated, the
     * device is unregistered first; a failed unregister aborts the sign-out unless login.isCat()
     * is true.
     */
    override suspend fun signOut(unsubscribeFromPushNotifications: Boolean): IResultInfoWithT<Unit> {
        val login = database.loginRealm.tryGetMostRecent()
        val token: String? = login?.pushNotificationsToken
        if (unsubscribeFromPushNotifications &&
            (!token.isNullOrBlank()) &&
            appState.authToken.authenticated
        ) {
            val res = mobileAppProxy.unregister(
                appState.authToken,
                token
            )
            if (!res.success &&
                !login!!.isCat()
            ) {
                return ResultInfo.failureWithFailureReason("MobileAppProxy.Unregister failed")
            }
        }

        // Local stores, the review manager and the session timestamp are cleared before the client
        // is closed, so the next session notification is not suppressed by the old time.
        database.loginRealm.signOut()
        database.preferenceRealm.signOut()
        reviewManager.signOut()
        lock (mLocker)
        {
            lastUserSessionStartedOn = DateHelper.defaultLocalDateTime
        }

        closeClient()
        return ResultInfo.success()
    }

    /**
     * Does nothing in demo mode or when no user is authenticated; any exception is logged and
     * swallowed, so callers never see a failure.
     */
    override suspend fun notifyNewMobileAppUserSessionIfNeeded() {
        try {
            //if user is logged in, notify the backend that a new mobile app user session is started
            // by the current logged in user
           if (appState.demoMode) return

            val usr = appState.authToken
            if (!usr.authenticated)
                return

            val nowUtc: LocalDateTime = DateHelper.getUtcNow()
            var sessionOnAlreadyStarted = false
            lock(mLocker)
            {
                // Example: with a notification at 10:00, a call at 10:20 sees 20 minutes and
                // returns, while a call at 10:31 goes on to notify.
                if (DateHelper.subtract(
                        nowUtc,
                        lastUserSessionStartedOn
                    ).totalMinutes < 30.0)
                    sessionOnAlreadyStarted = true
            }

            //only notify again if 30 minutes elapsed since last notification was sent to backend
            if (sessionOnAlreadyStarted)
                return

            // Without a stored login for the token's user no session is reported.
            val login = database.loginRealm.get(usr.username) ?: return

            val timeZone = TimeZone.currentSystemDefault()
            val utcOffset = DateHelper.getUtcOffset(timeZone, nowUtc)
            val appVersion = appInfo.appVersion

            val dto = NewMobileAppUserSessionDto().apply {
                appId = appInfo.appId
                this.appVersion = appVersion
                mobileOperatingSystem = appEnvironment.operatingSystem
                mobileOperatingSystemVersion = mobileDeviceInfo.operatingSystemVersion
                userCountry = login.countryCode ?: ""
                userId = AppOptions.stripOptionsFromUser(
                    login.username
                )
                // The UTC offset is sent in whole seconds, e.g. UTC+2 becomes 7200.
                timeZoneOffsetAsSeconds = utcOffset.totalSeconds.toInt()
                deviceUuid = mobileDeviceInfo.mobileDeviceId
            }


            val res = accountProxy.newMobileAppUserSession(
                usr, dto
            )
            if (!res.success) {
                LoggerUtils.warning("AuthService",
                    "NewMobileAppUserSession failed"
                )
                return
            }

            // The timestamp advances only after the backend accepted the session, so a failed
            // notification is retried on the next call.
            lock(mLocker)
            {
                lastUserSessionStartedOn = nowUtc
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LoggerUtils.error("AuthService",
                "Exception generated in notifyNewMobileAppUserSessionIfNeeded: $ex"
            )
        }
    }

    @Throws(InterruptedException::class)
    override fun tryRenew(userName: String): String {
        var res = ""
        runBlocking {
            val self: IAuthTokenRenewalService = this@AuthService
            val result = coroutineScope {
                val deferredResult = async {
                    self.tryRenewAsync(userName)
                }
                deferredResult.await()
            }
            res = result.await()
        }
        return res
    }

    /**
     * Returns an already completed deferred holding the new token, or an empty string when the
     * user is unknown, has no usable stored password, or the login call fails or returns no
     * result.
     */
    override suspend fun tryRenewAsync(userName: String): CompletableDeferred<String> {
        LoggerUtils.info("AuthService","Renewing AuthToken")
        val usr = userName + " attempt to renew token"
        LoggerUtils.info("AuthService", usr)

        val login = database.loginRealm.get(userName)
         if(login == null) {
             LoggerUtils.info("AuthService", "Unknown user")
            return CompletableDeferred("")
        }

        val pwd = login.password
        if(pwd == null || pwd.isBlank())
        {
            LoggerUtils.info("AuthService", "Invalid password")
            return CompletableDeferred("")
        }

        val request = LoginRequestDto()
        request.userName = AppOptions.stripOptionsFromUser(userName)
        request.password = pwd ?: ""
        request.impersonate = appState.appOptions.impersonate
        request.notTrack = true

        val secureLogin = appSettings.secureLogin
        val res2 = accountProxy.login(request, secureLogin)

        if (!res2.success || res2.result == null)
        {
            LoggerUtils.info("AuthService", "Renewing AuthToken failed")
            return CompletableDeferred ("")
        }

        // Only the token is replaced; authTokenObtainedOn is left as it was, so signIn's 35-hour
        // reuse window still counts from the original sign-in.
        login.authToken = res2.result?.authToken

        // Store validated Authentication Token in the app state for further use
        appState.authToken = AuthToken (res2.result?.authToken, userName)
        database.loginRealm.addOrUpdate(login)
        LoggerUtils.info("AuthService", "Renewing AuthToken succeeded")
        return CompletableDeferred(res2.result?.authToken!!)
    }

    companion object {
        /**
         * Returns true for every exception except IncompatibleAppVersionException, which
         * RetryHelper uses to decide whether to try _signIn again.
         */
        internal fun retryPredicate(retryException: Exception): Boolean {
            return (retryException is IncompatibleAppVersionException) != true
        }
    }
}
