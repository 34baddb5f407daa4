/*
 * Sends screen views and content-selection events to Firebase Analytics, tagged with a user id
 * that is the SHA-256 hex hash of the normalized user name. Each constructor gets the
 * FirebaseAnalytics instance, sets the user id and sets a ten-minute session timeout. Every
 * logging path calls setUserId first, so the id follows login changes, but Firebase is only
 * updated when the hash differs from the cached mHash. When built from an Activity, logging is
 * posted to its UI thread; otherwise it runs on the caller's thread.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.analytics.IAnalyticsServiceImpl
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.StringEx
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.toHexString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale

class FirebaseAnalyticsImpl : IAnalyticsServiceImpl, KoinComponent {
    /**
     * Koin resolves this lazily on first access, and the constructors already read it through
     * setUserId, so Koin must be started before construction.
     */
    private val appState : IReadOnlyAppState by inject()
    private val database : IRealmDatabase by inject()

    /**
     * Keeping the Activity makes every later log call post to its UI thread.
     */
    constructor(context: Activity) {
        mContext = context
        mActivity = context
        mInstance = FirebaseAnalytics.getInstance(context)
        setUserId()
        // Firebase expects the session timeout in milliseconds, hence the conversion from minutes.
        mInstance.setSessionTimeoutDuration(TimeSpan.fromMinutes(10.0).totalMilliseconds.toLong())
    }

    /**
     * mActivity stays null here, so events are logged synchronously on whatever thread calls in.
     */
    constructor(context: Context) {
        mContext = context
        mInstance = FirebaseAnalytics.getInstance(context)
        setUserId()
        mInstance.setSessionTimeoutDuration(TimeSpan.fromMinutes(10.0).totalMilliseconds.toLong())
    }

    private fun setUserId() {
        // A blank auth user name hashes to an empty string, which triggers the fallback below.
        var hash = hash(appState.authToken.username)
        if (hash.isBlank()) {
            // fall back to the most recently stored login
            val realm=database.loginRealm;
            // With no stored login, the user name becomes empty and the hash stays empty.
            val user = realm.tryGetMostRecent()?.username ?: ""
            hash = hash(user)
        }
        // The first call always passes because mHash starts null; after that, Firebase is only
        // touched when the user changes.
        if (hash != mHash) {
            mHash = hash
            mInstance.setUserId(hash)
        }
    }

    override fun logScreenClass(screenName: String?, bundle: Map<String, String>?) {

        // A null screen name drops the event without logging anything.
        if (screenName == null) return

        if (mActivity != null) {
            mActivity?.runOnUiThread {
                val screenBundle = Bundle()
                screenBundle.putString("screen_class", screenName)
                // For screen "Home" and extras {a=b}, this builds "screen_class:Home|a:b|".
                var debugString = "screen_class:$screenName|"
                if (bundle != null)
                    for ((propName, propVal) in bundle) {
                        // An extra whose key is "screen_class" overwrites the screen name put
                        // above.
                        screenBundle.putString(propName, propVal)
                        debugString += "$propName:$propVal|"
                    }
                LoggerUtils.info("FirebaseAnalyticsImpl", debugString)
                setUserId()
                mInstance.logEvent("screen_view", screenBundle)
            }
        } else {
            val screenBundle = Bundle()
            screenBundle.putString("screen_class", screenName)
            var debugString = "screen_class:$screenName|"
            if (bundle != null)
                for ((propName, propVal) in bundle) {
                    screenBundle.putString(propName, propVal)
                    debugString += "$propName:$propVal|"
                }
            LoggerUtils.info("FirebaseAnalyticsImpl", debugString)
            setUserId()
            mInstance.logEvent("screen_view", screenBundle)
        }
    }

    override fun logEvent(eventName: String, zone: Int?) {

        // For example, zone 3 gives "zone3", and a null zone targets the whole plant.
        val target: String = if (zone != null)
            "zone" + zone.toString()
        else
            "plant"

        if (mActivity != null) {
            mActivity?.runOnUiThread {
                val bundleEvent = Bundle()
                bundleEvent.putString("item_id", target)
                bundleEvent.putString("content_type", eventName)
                var debugString = "item_id:$target|content_type:$eventName"
                LoggerUtils.info("FirebaseAnalyticsImpl", debugString)
                setUserId()
                mInstance.logEvent("select_content", bundleEvent)
            }
        } else if (mContext != null) {
            val bundleEvent = Bundle()
            bundleEvent.putString("item_id", target)
            bundleEvent.putString("content_type", eventName)
            var debugString = "item_id:$target|content_type:$eventName"
            LoggerUtils.info("FirebaseAnalyticsImpl", debugString)
            setUserId()
            mInstance.logEvent("select_content", bundleEvent)
        }
    }

    private var mContext: Context? = null
    /**
     * This holds the last id sent to Firebase, and _logEvent also reuses it as the hash_email
     * value.
     */
    private var mHash: String? = null
    private var mActivity: Activity? = null
    /**
     * There is no initializer, so every constructor must assign this before use.
     */
    private var mInstance: FirebaseAnalytics

    /**
     * This runs on the calling thread; the public logEvent overload decides which thread that is.
     */
    fun _logEvent(eventName: String, bundle: Map<String, String>, attachHashedMail: Boolean = true){
        val bundleEvent = Bundle()
        // Refresh mHash before it is attached.
        setUserId()
        // setUserId has just run, so mHash holds the current user's hash rather than a stale one.
        if (attachHashedMail) bundleEvent.putString("hash_email", mHash)
        bundleEvent.putString("content_type", eventName)

        var debugString = "content_type:$eventName|";
        for ((k, v) in bundle) {
            // Caller entries are added last, so a key named "hash_email" or "content_type"
            // replaces the value set above.
            bundleEvent.putString(k, v);
            debugString += "$k:$v|";
        }
        LoggerUtils.info("FirebaseAnalyticsImpl", debugString);
        mInstance.logEvent("select_content", bundleEvent);
    }
    override fun logEvent(eventName: String, bundle: Map<String, String>?, attachHashedMail: Boolean) {
        // A null bundle is treated as no extra parameters.
        val mBundle = bundle ?: emptyMap<String, String>()
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                _logEvent(eventName, mBundle, attachHashedMail)
            }
        } else if (mContext != null) {
            _logEvent(eventName, mBundle, attachHashedMail)
        }else{
            _logEvent(eventName,mBundle,attachHashedMail)
        }
    }

    companion object {
        /**
         * A single digest instance is shared by all callers; MessageDigest keeps internal state,
         * so hash locks on it.
         */
        private val msHashProvider = MessageDigest.getInstance("SHA-256")

        // SHA-256 hex digest of the normalized user name
        fun hash(userName: String): String {
            // Blank input returns an empty string instead of a digest, which setUserId treats as
            // having no user.
            if (userName.isBlank()) return ""

            // Options are stripped, then the name is lowercased with the ROOT locale and trimmed,
            // so " Bob " and "bob" hash identically.
            val u = AppOptions.stripOptionsFromUser(userName).lowercase(Locale.ROOT).trim()
            val bytes = with(StringEx) { u.toStream(StandardCharsets.UTF_8) }.readBytes()
            // digest() also resets the provider, so the next caller starts from a clean state.
            return synchronized(msHashProvider) { msHashProvider.digest(bytes) }.toHexString(false)
        }
    }
}
