/*
 * A wizard step that shows the success screen after gateway registration. The most recent stored
 * login decides which layout appears. For a comm user, the screen gets a web-app button and a
 * separate finish button that opens the landing page and closes the current activity. Any other
 * user gets the default finish button, which advances the wizard through model.next. onCreateView
 * and nextStep each query the login store on their own, so each choice uses the login stored at
 * the moment of the call.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgCompletedGatewayRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.CompletedGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class CompletedGatewayRegistrationStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<CompletedGatewayRegistrationStepModel> {

    /* ================================================================================================================
       ViewModel plumbing
       ================================================================================================================ */

    private lateinit var binding: WificfgCompletedGatewayRegistrationStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()
    /**
     * This initializer runs when the fragment is constructed, so it resolves the injected view
     * model then and holds the step model it returned.
     */
    override var model: CompletedGatewayRegistrationStepModel = viewModel.completedGatewayRegistrationStepModel

    override fun getScreenName(): String = "WiFiConfigSuccess"

    /* ================================================================================================================
       View
       ================================================================================================================ */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WificfgCompletedGatewayRegistrationStepFragmentBinding.inflate(inflater, container, false)

        // With no stored login, or a login that is not a comm user, the branch is skipped and the
        // layout's default texts and visibilities stay as they are.
        val loginItem = database.loginRealm.tryGetMostRecent()
        if (loginItem != null && loginItem.isCommUser()) {
            txtVwTitle.text = getString(R.string.registrationSuccessfully)
            txtVwBody.text = getString(R.string.commUserSuccessDescription)
            btnGoToWebApp.text = getString(R.string.commUserGo2WebApp)
            btnGoToWebApp.visibility = View.VISIBLE
            btnFinishComm.text = getString(R.string.commUserBack2Home)
            btnFinishComm.setOnClickListener { nextStep() }
            btnFinishComm.visibility = View.VISIBLE
            // Hiding btnFinish leaves btnFinishComm as the only finish control for comm users.
            // Both buttons end in nextStep.
            btnFinish.visibility = View.GONE
        }

        // These listeners are registered for every login type. btnGoToWebApp only responds when it
        // is visible.
        btnGoToWebApp.setOnClickListener { launchWebBrowser() }
        btnFinish.setOnClickListener { nextStep() }

        setToolbarTitle(getString(R.string.wificfgRegistration))
        setBackButtonVisible(false)

        return binding.root
    }

    private fun launchWebBrowser() {
        // The URL comes from the app settings and depends on the current app options.
        val webAppLoginUrl = appSettings.webAppLoginUrl(appState.appOptions)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webAppLoginUrl))
        startActivity(intent)
    }

    private fun nextStep() {
        // The login is read again here instead of reusing the result from onCreateView, so the
        // route follows the login at click time.
        val loginItem = database.loginRealm.tryGetMostRecent()
        if (loginItem == null || !loginItem.isCommUser()) {
            model.next.execute()
        } else {
            WifiCfgLandingPageActivity.startMe(requireActivity())
            // Finishing the hosting activity after starting the landing page removes the wizard
            // screen from the task.
            activity?.finish()
        }
    }

    /* ================================================================================================================
      Private stuff
      ================================================================================================================ */

    private val txtVwTitle: TextView
        get() = binding.labelWificfgCompletedGwRegTitle

    /**
     * These accessors go through binding, so they work only after onCreateView has assigned it. An
     * earlier access throws because the lateinit binding is not yet initialized.
     */
    private val txtVwBody: TextView
        get() = binding.labelWificfgCompletedGwRegBody

    private val btnGoToWebApp: Button
        get() = binding.btnGoToWebApp

    private val btnFinish: Button
        get() = binding.btnFinish

    private val btnFinishComm: Button
        get() = binding.btnFinishComm
}
