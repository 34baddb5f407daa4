/*
 * Shows a wizard step that lists Wi-Fi networks as child button fragments and forwards the user's
 * choice to commands on a model taken from the injected wizard view model. The view collects the
 * model's state flow to switch between a progress layout and the not-in-list button. It also
 * collects the network list flow and turns each change into message 1 for mPauseHandler, which is
 * paused and resumed with the fragment. The handler calls processMessage, which rebuilds the SSID
 * buttons in a removal pass and a later add pass, with at least 50 ms between fragment transaction
 * commits.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgChooseWifiNetworkStepFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ChooseWiFiNetworkStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject

class ChooseWifiNetworkStepFragment: WizStepFragmentBase(),
    IWizStepFragmentOfT<ChooseWiFiNetworkStepModel>,
    ISsidClickHandler {

    override var model: ChooseWiFiNetworkStepModel
    /**
     * Stamp of the last SSID fragment commit, starting at DateHelper.minValue before any commit;
     * refreshSsidButtons measures elapsed time from it.
     */
    private var mFragmentTxCommittedOn : LocalDateTime = DateHelper.minValue
    internal lateinit var mPauseHandler : PauseHandlerDelegate
    internal lateinit var mNotInListButton : Button
    private lateinit var mLytHiddenNetwork : ViewGroup
    private val viewModel: IWizardVwModel by inject()

    /**
     * Runs during construction; viewModel is declared above, so its inject delegate exists before
     * this reads it.
     */
    init {
        model = viewModel.chooseWiFiNetworkStepModel
    }

    private lateinit var binding: WificfgChooseWifiNetworkStepFragmentBinding

    private val btnGoOn: Button
        get() = binding.btnGoOn


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WificfgChooseWifiNetworkStepFragmentBinding.inflate(inflater, container, false)

        mPauseHandler = PauseHandlerDelegate(::processMessage)
        mNotInListButton = binding.btnNotInList

        mLytHiddenNetwork = binding.lytHiddenNetwork
        val progressBarlayout = binding.progressBarLayout

        mNotInListButton.visibility = View.VISIBLE
        mNotInListButton.setOnClickListener { handleNotInListClick() }

        // Both collectors run on the view lifecycle scope, so they stop with the view rather than
        // with the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            model.state.mutableFlow.collectLatest { state ->
                progressBarlayout.visibleOrGone(state == ChooseWiFiNetworkStepModel.eState.Pending)
                mNotInListButton.visibleOrGone(state != ChooseWiFiNetworkStepModel.eState.Pending)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            model.networkList.mutableFlow.collectLatest {
                // A list change never touches fragments here; it posts message 1, so every rebuild
                // runs through the pause handler and processMessage.
                val msg = mPauseHandler.obtainMessage(1)
                mPauseHandler.sendMessage(msg)
            }
        }
        // Read once when the view is created; later changes to the command's enabled state are not
        // observed.
        mLytHiddenNetwork.visible(model.configureHiddenNetwork.enabled())
        btnGoOn.setOnClickListener { handleBtnOnClick() }

        return binding.root
    }

    private fun handleBtnOnClick() {
        model.configureHiddenNetwork.execute()
    }

    override fun onResume() {
        super.onResume()
        mPauseHandler.resume()
    }

    override fun onPause() {
        super.onPause()
        mPauseHandler.pause()
    }


    internal fun processMessage(msg: Message) {
        // A detached fragment has no activity, and the refresh needs the activity's
        // supportFragmentManager.
        if(activity == null) { return }
        refreshSsidButtons()
    }


    private fun refreshSsidButtons() {
        // With no list yet, nothing is removed or added and no retry is posted.
        val networkList = model.networkList.value ?: return

        // Keep at least 50 ms between fragment transaction commits; retry later otherwise
        val timeSpanSinceLastTransacionCommitted = DateHelper.subtract(DateHelper.getNow(), mFragmentTxCommittedOn)
        // Example: last commit 30 ms ago gives 30 < 50, so message 1 is reposted with a 50 ms
        // delay.
        if (timeSpanSinceLastTransacionCommitted.compareTo(TimeSpan.fromMilliseconds(50)) < 0) {
            val msg = mPauseHandler.obtainMessage(1)
            mPauseHandler.sendMessageDelayed(msg, 50)
            return
        }

        // Delete previous fragments and add new ones

        var fragmentsFound = false

        val removeTransaction = activity?.supportFragmentManager?.beginTransaction()
        // Every SSID button sits in the button container, so each one still there is found here
        // and removed.
        for (fragment in activity?.supportFragmentManager?.fragments.orEmpty()) {
            // Matches by container id, so any fragment placed in cntButtonSSID counts as an SSID
            // button.
            if (fragment.id == R.id.cntButtonSSID) {
                fragmentsFound = true
                removeTransaction?.remove(fragment)
            }
        }
        // commitAllowingStateLoss lets this commit go through even after the activity has saved
        // its state.
        removeTransaction?.commitAllowingStateLoss()

        // Removal and re-adding happen in separate passes: after a removal, the same message runs
        // again 50 ms later. That pass finds no buttons left and adds the new ones.
        if (fragmentsFound) {
            mFragmentTxCommittedOn = DateHelper.getNow()

            val msg = mPauseHandler.obtainMessage(1)
            mPauseHandler.sendMessageDelayed(msg, 50)
            return
        }

        val addTransaction = activity?.supportFragmentManager?.beginTransaction()
        for (pair in networkList) {
                // pair.first is passed to the button and also serves as the fragment tag;
                // pair.second is only passed to the button.
                val ssidFragment = ButtonSsidFragment.newInstance(pair.first, pair.second)
                addTransaction?.add (
                    R.id.cntButtonSSID,
                    ssidFragment,
                    pair.first
            )
        }

        addTransaction?.commitAllowingStateLoss()
        // Stamping the add commit makes any refresh within the next 50 ms wait before touching
        // fragments.
        mFragmentTxCommittedOn = DateHelper.getNow()
    }


    private fun handleNotInListClick() {
        model.notInList.execute()
    }


    /**
     * Hands the tapped SSID to the model's configureNetwork command; this fragment does nothing
     * else with it.
     */
    override fun onSsidClick(ssid: String) {
        model.configureNetwork.execute(ssid)
    }
}
