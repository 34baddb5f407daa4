/*
 * Shows one guest's name and email and lets the user remove that guest from the current gateway's
 * plant, or revoke their own access when the plant's teleControlledByGuest is true. Callers start
 * it through the companion helpers, which put the drawer flag, user name and email into the
 * intent. onCreate picks the layout and labels from those extras and the stored plant record. A
 * confirmation dialog runs the removeGuest call. On success the screen either finishes, or signs
 * out and restarts at WelcomeActivity as root.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.spaceCamelCases
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class GuestRemoveActivity : ActivityWithDrawerBase() {
    /**
     * Resolved lazily through Koin, so the proxy is first looked up when onClick's coroutine calls
     * removeGuest.
     */
    val guestProxy: IGuestProxy by inject<IGuestProxy>()
    override val checkBlockingErrorsOnStart: Boolean
        get() = false
    override val ignoreOperationFailed: Boolean
        get() = true
    /**
     * The getter reads the intent extra each time, defaulting to false when absent, so a value
     * passed to the setter is handed to the base class but never read back here.
     */
    override var reallyHasDrawer: Boolean
        get() = intent.getBooleanExtra(IntentKeys.withDrawer, false)
        set(value) {
            super.reallyHasDrawer = value
        }

    override val screenName: String
        get() = screenClassName.guestRemove

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The drawer layout uses the base drawer toolbar, while the plain layout installs its own
        // toolbar as the action bar; both show the same title.
        if (intent.getBooleanExtra(IntentKeys.withDrawer, false)) {
            setContentView(R.layout.guest_remove_activity_with_drawer)
            this.setToolbarWithDrawer()
            val title = getString(R.string.guestDetailPageTitle)
            this.setAndShowToolbarTitle(title)
        } else {
            setContentView(R.layout.guest_remove_activity)
            this.setToolbarAsActionBar(findViewById<Toolbar>(R.id.toolbar))
            val title = getString(R.string.guestDetailPageTitle)
            this.setActionBarTitle(title)
        }

        findViewById<Button>(R.id.btnDenyPermission).setOnClickListener { onClick() }

        // getStringExtra yields null when the extra is missing, which leaves the TextView empty.
        findViewById<TextView>(R.id.txtUserName).text = intent.getStringExtra(IntentKeys.userName)
        findViewById<TextView>(R.id.txtEmail).text = intent.getStringExtra(IntentKeys.email)

        // plantRealm is tried first and whePlantRealm only when that lookup gives null; a null
        // result is treated like false by the == true check below.
        val isTeleControlledByGuest =
            database.plantRealm[appState.currentGatewayId]?.teleControlledByGuest
                ?: database.whePlantRealm[appState.currentGatewayId]?.teleControlledByGuest

        if (isTeleControlledByGuest == true) {
            findViewById<TextView>(R.id.txtGuestDetailsDescription).text = getString(R.string.removeGuesYourSelfDetailDescription)
            findViewById<TextView>(R.id.btnDenyPermission).text = getString(R.string.guestDetailRevokeYourSelfCredentialsBtnLabel)
        }
    }
    private fun onClick() {
        // Re-read at click time rather than kept from onCreate, so the branch follows the database
        // as it is when the user taps.
        val isTeleControlledByGuest =
            database.plantRealm[appState.currentGatewayId]?.teleControlledByGuest
                ?: database.whePlantRealm[appState.currentGatewayId]?.teleControlledByGuest

        // Built here but only invoked from the confirmation's OK callback; the
        // CancellationTokenSource goes to the wait dialog only and is not passed to removeGuest.
        val onOkButtonClicked = {
            val cts = CancellationTokenSource()
            val pd = messageBox.showWait(this, cts)
            lifecycleScope.launch {
                runOnUiThread { pd.show() }
                try {
                    // A missing email extra is sent as an empty string rather than aborting.
                    val email = intent.getStringExtra(IntentKeys.email) ?: ""
                    val result = guestProxy.removeGuest(appState.authToken, appState.currentGatewayId, email)
                    if (!result.success) {
                        runOnUiThread { messageBox.showError(this@GuestRemoveActivity, getString(R.string.msgRemoveGuestFailed).spaceCamelCases()) }
                    } else {
                        // A guest that removed itself has left the plant and is signed out
                        if (isTeleControlledByGuest == true) {
                            // logout shows its own wait dialog; this coroutine's dialog is still
                            // dismissed afterwards at the end of the block.
                            logout()
                        } else {
                            this@GuestRemoveActivity.finish()
                        }
                    }

                } catch (_: TaskCanceledException) {
                    runOnUiThread { messageBox.showInfo(this@GuestRemoveActivity, getString(R.string.msgOperationAborted)) }
                } catch (_: InternetUnreachableException) {
                    runOnUiThread { messageBox.showInfo(this@GuestRemoveActivity, getString(R.string.msgInternetUnreachable)) }
                } catch (_: Exception) {
                    runOnUiThread { messageBox.showError(this@GuestRemoveActivity, getString(R.string.msgRemoveGuestFailed).spaceCamelCases()) }
                }

                runOnUiThread { pd.dismiss() }
            }
        }

        // The self-revoke case uses the leave-plant title and message; otherwise the delete-guest
        // confirmation is shown.
        var title = ""
        var message = ""
        if (isTeleControlledByGuest == true) {
            title = getString(R.string.guestDetailRevokeYourSelfCredentialsBtnLabel)
            message = getString(R.string.msgConfirmLeaveGuestPlant)
        } else {
            title =  getString(R.string.guestDetailPageTitle)
            message =  getString(R.string.msgConfirmDeleteGuestUser)
        }
        val okButtonText = getString(R.string.ok)
        val cancelButtonText = getString(R.string.cancel)

        // The empty cancel callback means declining closes the dialog and changes nothing.
        messageBox.showConfirm(this, message, { onOkButtonClicked() }, {}, title, okButtonText, cancelButtonText)
    }
    @UiThread
    private fun logout() {
        val pd = messageBox.showWait(this, CancellationTokenSource(), "")
        // An IO scope not tied to the lifecycle keeps sign-out running even if the activity goes
        // away. Every UI call is routed through runOnUiThread because this runs off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            runOnUiThread { pd.show() }

            try {
                val result = authService.signOut(true)

                if (!result.success) {
                    runOnUiThread {
                        messageBox.showError(
                            this@GuestRemoveActivity,
                            getString(R.string.msgServerError)
                        )
                    }
                    // Leaving early skips the navigation to WelcomeActivity; the finally block
                    // still dismisses the dialog.
                    return@launch
                }

            } catch (_: TaskCanceledException) {
                runOnUiThread {
                    messageBox.showInfo(
                        this@GuestRemoveActivity,
                        getString(R.string.msgOperationAborted)
                    )
                }
                return@launch
            } catch (_: InternetUnreachableException) {
                runOnUiThread {
                    messageBox.showInfo(
                        this@GuestRemoveActivity,
                        getString(R.string.msgInternetUnreachable)
                    )
                }
                return@launch
            } catch (_: Exception) {
                runOnUiThread {
                    messageBox.showError(
                        this@GuestRemoveActivity,
                        getString(R.string.msgServerError)
                    )
                }
                return@launch
            } finally {
                runOnUiThread { pd.dismiss() }
            }

            // Reached only when signOut reported success and threw nothing.
            WelcomeActivity.startAsRoot(this@GuestRemoveActivity)
        }
    }

    companion object {
        @UiThread
        fun startMeAsRoot(context: Activity, username: String, email: String, withDrawer: Boolean, homeIntent: Intent) {
            val intent = Intent(context, GuestRemoveActivity::class.java)
            if (withDrawer) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            intent.putExtra(IntentKeys.withDrawer, withDrawer)
            intent.putExtra(IntentKeys.userName, username)
            intent.putExtra(IntentKeys.email, email)
            context.startActivities(arrayOf(homeIntent, intent))
        }

        @UiThread
        fun startMe(context: Activity, username: String, email: String, withDrawer: Boolean) {
            val intent = Intent(context, GuestRemoveActivity::class.java)
            if (withDrawer) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            intent.putExtra(IntentKeys.withDrawer, withDrawer)
            intent.putExtra(IntentKeys.userName, username)
            intent.putExtra(IntentKeys.email, email)
            context.startActivity(intent)
        }
    }

    /**
     * Keys shared by the start helpers that write the extras and by onCreate and onClick that read
     * them.
     */
    object IntentKeys {
        const val withDrawer = "withDrawer"
        const val userName = "userName"
        const val email = "email"
    }
}
