/*
 * Lets the user invite a guest by e-mail to the current gateway. onCreate must run first: it
 * inflates the layout into binding and wires the add button. The click handler then checks the
 * address, shows a wait dialog and calls the guest proxy on a background coroutine. On success the
 * screen closes; otherwise the message box reports why.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.GuestInviteActivityBinding
import com.mimerio.aristonnet.android.helper.EmailValidator
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

@Suppress("UNCHECKED_CAST")
class GuestInviteActivity: FragmentActivityBase() {
    private lateinit var binding: GuestInviteActivityBinding
    /**
     * Koin's inject is lazy, so the proxy is resolved on first use, which is the first valid
     * click.
     */
    private val guestProxy by inject<IGuestProxy>()

    override val screenName: String
        get() = screenClassName.guestInvite
    override val ignoreOperationFailed: Boolean
        get() = true
    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned here before any click, because handleBtnAddClick reads the
        // typed address from it.
        binding = DataBindingUtil.setContentView(this, R.layout.guest_invite_activity)

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.guestInvitationPageTitle))
        binding.btnAddGuest.setOnClickListener {handleBtnAddClick()}
    }


    private fun handleBtnAddClick() {
        // if the text is not a valid e-mail address, don't send the invitation
        val newGuestEmail = binding.txtUserName.text.toString()
        if (!EmailValidator.isValid(newGuestEmail)) {
            messageBox.showInfo(this, getString(R.string.msgInvalidEmail))
            return
        }
        val cancel = CancellationTokenSource()
        val waitDialog = messageBox.showWait(this, cancel, "")
        val activity = this
        // The proxy call runs on the IO dispatcher so the UI thread stays free, and every dialog
        // or message inside is posted back with runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            runOnUiThread {
                waitDialog.show()
            }
            try {
                val result = guestProxy.addGuest(
                    appState.authToken,
                    appState.currentGatewayId,
                    newGuestEmail
                ) as ProxyResultWithT<Boolean?>
                // Only the success flag is checked; the Boolean payload of the result is never
                // read.
                if (!result.success) {
                    runOnUiThread {
                        messageBox.showError(activity, getString(R.string.msgAddGuestFailed))
                    }
                } else {
                    finish()
                }
            } catch (e: TaskCanceledException) {
                runOnUiThread {
                    messageBox.showInfo(activity, getString(R.string.msgOperationAborted))
                }
            } catch (e: InternetUnreachableException) {
                runOnUiThread {
                    messageBox.showInfo(activity, getString(R.string.msgInternetUnreachable))
                }
            } catch (e: Exception) {
                runOnUiThread {
                    messageBox.showError(activity, getString(R.string.msgAddGuestFailed))
                }
            }
            // Runs after every path, success included, since every Exception is caught above, so
            // the wait dialog is always dismissed.
            runOnUiThread { waitDialog.dismiss() }
        }
    }
}
