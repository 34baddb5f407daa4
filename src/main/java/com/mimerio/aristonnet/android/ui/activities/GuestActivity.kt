/*
 * Shows the current gateway's guests as one fragment each, and opens the invite screen from a
 * button. Each onStart fetches the list from the guest proxy on an IO coroutine behind a wait
 * dialog, stores it in MyState and rebuilds the fragments in refreshGuestButtons. The rebuild
 * removes the previous list's fragments first and adds new ones only on a later pass. Passes are
 * spaced at least 50 ms after the last committed transaction by re-posting message 1 through the
 * pause handler, whose callback is processMessage.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.GuestActivityBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.ui.fragment.GuestItemFragment
import com.mimerio.aristonnet.data.remote.dto.GuestDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.EnumerableEx.emptyIfNull
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GuestActivity : ActivityWithDrawerStateBase<GuestActivity.MyState>(MyState::class), KoinComponent {

    private lateinit var binding: GuestActivityBinding
    private lateinit var mPauseHandler: PauseHandlerDelegate
    /**
     * Time of the last committed fragment transaction; refreshGuestButtons defers itself until 50
     * ms have passed since it.
     */
    private var mFragmentTxCommittedOn: LocalDateTime = DateHelper.getDefaultLocalDateTime()

    /**
     * Resolved lazily through Koin on first use, which happens on the IO coroutine in onStart.
     */
    protected val guestProxy by inject<IGuestProxy>()

    override val screenName: String
        get() = screenClassName.guest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.guest_activity)
        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.guestManagementPageTitle))

        // Delayed messages posted by refreshGuestButtons come back through this callback.
        mPauseHandler = PauseHandlerDelegate(this::processMessage)

        binding.btnInviteNewGuest.setOnClickListener { handleAddClick() }
    }

    override fun onStart() {
        super.onStart()
        val dialog = messageBox.showWait(this, CancellationTokenSource(), "")
        CoroutineScope(Dispatchers.IO).launch {
            // Resetting to the minimum value makes the first refresh of this start skip the 50 ms
            // wait.
            mFragmentTxCommittedOn = DateHelper.getMinValue()
            this@GuestActivity.runOnUiThread {dialog.show()}
            try {
                val t = guestProxy.getGuests(appState.authToken, appState.currentGatewayId)
                if (t.success == false) {
                    messageBox.showError(this@GuestActivity, getString(R.string.msgGetGuestsFailed))
                } else {
                    // A null result is stored as an empty list, which then shows the no-guest
                    // text.
                    state.setGuestList(t.result.emptyIfNull().toList())
                    this@GuestActivity.runOnUiThread {
                        binding.txtNoGuest.visibleOrGone(state.getGuestList().isEmpty())
                    }
                    // Runs before the previous list is updated, so a pass that runs now removes
                    // fragments from the last start's list; a deferred pass runs later and sees
                    // the new list.
                    refreshGuestButtons()
                    // Remember the shown list so its fragments can be removed on the next refresh
                    state.setPrevGuestList(t.result.emptyIfNull().toList())
                }
            } catch (e: TaskCanceledException) {
                this@GuestActivity.runOnUiThread {
                    messageBox.showInfo(
                        this@GuestActivity,
                        getString(R.string.msgOperationAborted)
                    )
                }
            } catch (e: InternetUnreachableException) {
                this@GuestActivity.runOnUiThread {
                    messageBox.showInfo(
                        this@GuestActivity,
                        getString(R.string.msgInternetUnreachable)
                    )
                }
            } catch (e: Exception) {
                LoggerUtils.error("GuestActivity", "Exception: " + e.message)
                this@GuestActivity.runOnUiThread {
                    messageBox.showError(
                        this@GuestActivity, getString(R.string.msgGetGuestsFailed)
                    )
                }
            }
            // Reached after success and after each caught exception, so the wait dialog is
            // dismissed in those cases.
            this@GuestActivity.runOnUiThread {dialog.dismiss()}
        }
    }

    private fun handleAddClick() {
        startActivity(Intent(this, GuestInviteActivity::class.java));
    }

    /**
     * The message content is ignored; every delivered message triggers another refresh pass.
     */
    fun processMessage(msg: Message) {
        refreshGuestButtons()
    }

    /**
     * Example: with guests A and B already shown, the first pass removes both fragments, stamps
     * the time and re-posts. About 50 ms later, once the removals have run, neither tag is found,
     * so fragments for the current list are added.
     */
    private fun refreshGuestButtons() {
        // Retry later while the previous fragment transaction is still too recent
        if (DateHelper.subtract(
                DateHelper.getNow(),
                mFragmentTxCommittedOn
            ) < TimeSpan.fromMilliseconds(50)
        ) {
            // Re-checks after 50 ms instead of touching fragments now.
            val msg = mPauseHandler.obtainMessage(1)
            mPauseHandler.sendMessageDelayed(msg, 50)
            return
        }

        var transaction = supportFragmentManager.beginTransaction()
        var fTxChanged = false
        // Fragments are looked up by the email they were tagged with in the add step below, so
        // emails act as fragment keys.
        state.getPrevGuestList().emptyIfNull().forEach { ironDto ->
            var ironItemFragment =
                supportFragmentManager.findFragmentByTag(ironDto.email)

            if (ironItemFragment != null) {
                transaction.remove(ironItemFragment!!)
                fTxChanged = true
            }
        }
        // Committed even when empty; only an actual removal restarts the wait and defers the adds.
        transaction.commit()
        if (fTxChanged) {
            mFragmentTxCommittedOn = DateHelper.getNow()
            val msg = mPauseHandler.obtainMessage(1)
            mPauseHandler.sendMessageDelayed(msg, 50)
            return
        }

        // Reached only when no previous fragment was found, so adds never share a transaction with
        // removals.
        transaction = supportFragmentManager.beginTransaction()

        state.getGuestList().emptyIfNull().forEach { guestDto ->
            var ironItemFragment = GuestItemFragment.newInstance(
                guestDto.email, "${guestDto.firstName} ${guestDto.lastName}"
            )

            // Each fragment is placed in the guestsList container, tagged with the guest's email.
            transaction.add(
                R.id.guestsList,
                ironItemFragment,
                guestDto.email
            )
        }

        transaction.commit()
        // A refresh within the next 50 ms will be deferred.
        mFragmentTxCommittedOn = DateHelper.getNow()
    }


    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    /**
     * Screen state passed to the base class as MyState::class; it holds the list to display and
     * the list whose fragments the next refresh removes.
     */
    class MyState() {
        private var _guestList: List<GuestDto> = listOf<GuestDto>()
        private var _prevGuestList: List<GuestDto> = listOf<GuestDto>()

        fun getGuestList(): List<GuestDto> {
            return _guestList
        }

        fun setGuestList(guestList: List<GuestDto>) {
            _guestList = guestList
        }

        fun getPrevGuestList(): List<GuestDto> {
            return _prevGuestList
        }

        fun setPrevGuestList(prevGuestList: List<GuestDto>) {
            _prevGuestList = prevGuestList
        }
    }
}
