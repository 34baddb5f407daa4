/*
 * Shows the failure step of the time-of-use wizard, and picks its exit buttons from the step
 * model's isRoleTou flag. Retry hands off to model.retry. Close may first reload the gateway's
 * plant data, when the cached TOU state says it was never configured, and then opens
 * TimeOfUseOnlineActivity. Close-and-logout signs out behind a wait dialog and then starts
 * WelcomeActivity. Services come from Koin injection, and the button getters read binding, which
 * exists only once onCreateView has assigned it.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TouFailureStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.android.ui.activities.WelcomeActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.FailureTouStepViewModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class FailureTouStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<FailureTouStepViewModel> {
    private lateinit var binding: TouFailureStepFragmentBinding
    private val plantService: IWhePlantService by inject()
    private val authService: IAuthService by inject()

    private val viewModel: IWizardVwModel by inject()

    /**
     * Read from the injected IWizardVwModel while the fragment is being constructed; because
     * viewModel is a lazy inject delegate, this initializer is what first resolves it.
     */
    override var model: FailureTouStepViewModel = viewModel.failureTouStepViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; the view returned is this fragment's own binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TouFailureStepFragmentBinding.inflate(inflater, container, false)

        setToolbarTitle(getString(R.string.touPopupSuccessTitle))
        setBackButtonVisible(false)

        // Non-TOU role keeps Retry and Close and logs the screen; TOU role keeps Retry and
        // Close-and-logout.
        if (!model.isRoleTou) {
            lifecycleScope.launch {
                AnalyticsService.current?.logScreenClass("TouOnlinePopupFailurePageActivity", emptyMap())
            }
            btnCloseAndLogout.visibility = View.GONE
        } else {
            btnClose.visibility = View.GONE
        }

        btnRetry.setOnClickListener {
            if (!model.isRoleTou) {
                // This analytics call runs on a Default-dispatcher scope that is not tied to the
                // fragment lifecycle; model.retry runs below for every role.
                CoroutineScope(Dispatchers.Default).launch {
                    launch {
                        AnalyticsService.current?.logEvent(if (model.isRoleTou) "tou_offline_popup_failure_retry_button" else "tou_online_popup_failure_retry_button", emptyMap())
                    }
                }
            }

            model.retry.execute()
        }

        // The event is logged on lifecycleScope, and navigation starts without waiting for it.
        btnClose.setOnClickListener {
            lifecycleScope.launch {
                AnalyticsService.current?.logEvent("tou_online_popup_failure_close_button", emptyMap())
            }
            onClickBtnClose()
        }
        btnCloseAndLogout.setOnClickListener { onClickBtnCloseAndLogout() }

        return binding.root
    }

    private fun onClickBtnClose() {
        returnToTouOnlineActivity()
    }

    private fun onClickBtnCloseAndLogout() {
        logout()
    }

    private fun returnToSetupActivity() {
        // The host activity is finished after the start so it does not stay behind the setup
        // screen.
        SetupTimeOfUseActivity.startMeFromNotTouUser(requireActivity())
        requireActivity().finish()
    }
    private fun returnToTouOnlineActivity() {
        // The whole step runs in lifecycleScope, so the network reload suspends rather than
        // blocking, and navigation waits for it to end.
        lifecycleScope.launch {
            // On first setup, reload the plant data so the cached TOU state is current
            if (isFirstSetup()) {
                try
                {
                    // Branches on the same user type as isFirstSetup, so the reload refreshes the
                    // store that check read.
                    if (appState.isTouUser())
                    {
                        // alwaysExpired with invalidateCache = true forces a server read; on
                        // success addOrUpdate replaces the cached record, so the next screen sees
                        // the new hemTouState.
                        val plantData = plantService.getSlpData(appState.authToken,
                            appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired,
                            null,
                            invalidateCache = true
                        )
                        if(true != plantData.success)
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        else
                            database.wheSlpPlantDataRealm.addOrUpdate(plantData.result)
                    }
                    else
                    {
                        val medRawData = plantService.getMedData(appState.authToken,
                            appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired,
                            null,
                            invalidateCache = true
                        )
                        if(true != medRawData.success)
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        else
                            database.wheMedPlantDataRealm.addOrUpdate(medRawData.result)
                    }
                }
                catch (ex: CancellationException)
                {
                    // Rethrown so the coroutine's cancellation is not swallowed by the generic
                    // catch below; in that case the navigation after this block does not run.
                    throw ex
                }
                catch (ex: Exception)
                {
                    // Any other exception only ends the reload; control still falls through to
                    // open the online activity.
                    ResultInfo.failureWithFailureReason("Failure: ${ex.message}")
                }
            }
            // Reached whether the reload succeeded, failed or was skipped; the host activity is
            // finished after the start.
            TimeOfUseOnlineActivity.startMe(requireActivity(), true)
            requireActivity().finish()
        }
    }
    private fun isFirstSetup(): Boolean {
        // Reads the locally cached plant data for the current gateway. If no record exists,
        // hemTouState is null, the comparison is false, and the case counts as not first setup.
        val hemTouState = if (appState.isTouUser())
            database.wheSlpPlantDataRealm.get(appState.currentGatewayId)?.hemTouState
        else
            database.wheMedPlantDataRealm.get(appState.currentGatewayId)?.hemTouState

        return hemTouState == eHemTouState.DisableNeverConfigured
    }


    private fun logout() {
        val messageBox = messageBox
        // The token source is handed only to the wait dialog; signOut below is called without it.
        val cts = CancellationTokenSource(10000L)
        val progress = messageBox.showWait(
            requireContext(),
            cts
        )

        // Each handled outcome (failed result, success, or either caught exception) dismisses the
        // dialog before it shows a message or navigates; other exceptions are not caught here.
        lifecycleScope.launch{
            progress.show()
            try {
                val ret = authService.signOut(true)

                // A failed sign-out leaves the user on this screen with the server-error message.
                if (!ret.success) {
                    progress.dismiss()
                    messageBox.showError(
                        requireContext(),
                        getString(R.string.msgServerError)
                    )

                    return@launch
                }

                // The wait dialog is dismissed before the new root activity starts; on the error
                // paths it is dismissed before the message is shown.
                progress.dismiss()
                // Only a successful sign-out reaches this line; this fragment does not finish its
                // own activity here.
                WelcomeActivity.startAsRoot(requireActivity())
            }
            catch (ex: TaskCanceledException) {
                progress.dismiss()
                messageBox.showInfo(
                    requireContext(),
                    getString(R.string.msgOperationAborted)
                )
            }
            catch (ex: InternetUnreachableException) {
                progress.dismiss()
                messageBox.showInfo(
                    requireContext(),
                    getString(R.string.msgInternetUnreachable)
                )
            }
        }
    }

    /**
     * The getters read binding on each access, so using them before onCreateView assigns it throws
     * lateinit's uninitialized-property error.
     */
    private val btnRetry: Button
        get() = binding.btnRetry

    private val btnClose: Button
        get() = binding.btnClose
    private val btnCloseAndLogout: Button
        get() = binding.btnCloseAndLogout

}
