/*
 * Shows and dismisses a full-screen loading modal through static calls: showOrHide routes to
 * startActivity or endActivity, and both launch LoadingActivity with SINGLE_TOP and CLEAR_TOP
 * flags and a boolean quit extra. A launch with quit false brings up or reuses the modal. A launch
 * with quit true reaches the existing instance through onNewIntent, or a fresh one through
 * onStart, and makes it finish. The companion flags isStarted and isClosing are shared between
 * these static calls and the activity lifecycle, which resets them in onStop and onResume.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.android.databinding.LoadingActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.IDroidMobileAppReviewManager
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadingActivity : FragmentActivityBase() {

    /**
     * Dependencies are resolved lazily through Koin on first access, so the companion works before
     * any LoadingActivity instance exists.
     */
    companion object : KoinComponent {
        /**
         * Set true as soon as a start is requested, before the activity is actually visible, so
         * endActivity can dismiss a modal still on its way up; cleared in onStop.
         */
        var isStarted = false
        /**
         * True from a dismiss request until the activity resumes again or stops.
         */
        var isClosing = false
        private val database: IRealmDatabase by inject()
        private val appState: IReadOnlyAppState by inject()
        private val mobileAppReviewManager: IDroidMobileAppReviewManager by inject()

        fun startActivity(context: Activity) {
            // When the most recent login exists and has accepted the terms, both guards below are
            // skipped and the modal is always shown.
            val login = database.loginRealm.tryGetMostRecent()

            // Interrompo la procedura nel caso non sia stato ancora accettato il TOU
            if (login == null || !login.isTou()) {
                // Se non è ancora stato scelto un impianto non gestisco la visualizzazione della modale di caricamento
                if (appState.currentGatewayId.isBlank()) {
                    return
                }

                // Interrompo la procedura se c'è un errore bloccante di comunicazione
                val blockingError = database.busErrorRealm.where(appState.currentGatewayId)?.firstOrNull { it.isBlocking }
                // Any blocking bus error for the current gateway suppresses the modal; a null
                // result from where() counts as no error.
                if (blockingError != null)
                    return
            }

            isStarted = true
            val intent = Intent(context, LoadingActivity::class.java)
            // SINGLE_TOP with CLEAR_TOP reuses an existing LoadingActivity instead of stacking a
            // second one, and removes any activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra(IntentKeys.quit, false)
            context.startActivity(intent)
            // Zero for both resources disables the transition, so the modal appears without
            // animation.
            context.overridePendingTransition(0, 0)
        }

        fun showOrHide(context: Activity, show: Boolean) {
            // In demo mode both showing and hiding are ignored.
            if (appState.demoMode)
                return  // ignoring modal

            // Exceptions from starting or ending are logged and swallowed, so callers never see
            // them.
            try {
                if (show)
                    startActivity(context)
                else
                    endActivity(context)
            } catch (ex: Exception) {
                LoggerUtils.error("LoadingActivity", "ShowOrHide Exception caught: ${ex.stackTraceToString()}")
            }
        }

        private fun endActivity(context: Activity) {
            val activityManager: MyActivityManager by inject()
            // A dismiss is ignored only when no start was requested and the loading screen is not
            // the current activity; if it is current, the dismiss goes ahead even with isStarted
            // cleared.
            if (!isStarted && activityManager.getCurrentActivity() !is LoadingActivity) {
                LoggerUtils.warning("LoadingActivity", "EndActivity " + activityManager.getCurrentActivity())
                LoggerUtils.warning("LoadingActivity", "EndActivity LoadingActivity not started yet")
                return  // ignored!
            }
            // While the communication error screen is up, the loading modal is left in place.
            if (CommunicationErrorActivity.isStarted()) {
                LoggerUtils.warning("LoadingActivity", "EndActivity CommunicationErrorActivity.IsStarted")
                return
            }
            val intent = Intent(context, LoadingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // The quit extra tells the reused or new instance to finish itself in onNewIntent or
            // onStart.
            intent.putExtra(IntentKeys.quit, true)
            context.startActivity(intent)
            context.overridePendingTransition(0, 0)
            isClosing = true
            // The review manager is notified only when a dismiss actually fires.
            mobileAppReviewManager.onLoadingDismiss(context)
        }
    }

    object IntentKeys {
        const val quit = "quit"
    }

    override val screenName: String
        get() = screenClassName.loading

    override val ignoreOperationFailed: Boolean = true
    override val checkBlockingErrorsOnStart: Boolean = false

    /**
     * A null intent or a missing extra both read as false, meaning the modal stays visible.
     */
    private fun quit(intent: Intent?): Boolean {
        if (intent == null)
            return false
        return intent.getBooleanExtra(IntentKeys.quit, false)
    }

    private lateinit var binding: LoadingActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // databinding
        binding = DataBindingUtil.setContentView(this, R.layout.loading_activity)
    }

    override fun onStart() {
        super.onStart()
        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out)

        // An instance created directly by a quit launch, for example when none was on the stack,
        // finishes right after starting.
        if (quit(intent))
            finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // With SINGLE_TOP an instance already on top receives the quit launch here rather than
        // being recreated.
        if (quit(intent))
            finish()
    }

    override fun onStop() {
        super.onStop()

        // Once stopped the modal is no longer visible, so both shared flags reset for the next
        // showOrHide cycle.
        isStarted = false
        isClosing = false
    }

    override fun onResume() {
        super.onResume()

        isClosing = false
    }
}
